package app.common;

/**
 * Base of the task executors in app.core (SharedRuntime, TaskExecutor); it adds nothing of its own.
 */
public abstract class ExecutorBase {
}
