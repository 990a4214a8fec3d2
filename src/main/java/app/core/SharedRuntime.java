/*
 * Lazily creates one process-wide SharedRuntime that owns a TaskExecutor, using double-checked
 * locking on the class so that concurrent first callers all receive the same instance.
 */
package app.core;

import app.common.ExecutorBase;

public final class SharedRuntime extends ExecutorBase {
    /**
     * Volatile, so a caller that skips the lock sees a fully built instance.
     */
    public static volatile SharedRuntime instance;

    public final TaskExecutor executor;

    public SharedRuntime() {
            super();
            this.executor = new TaskExecutor();
            return;
        }

    public static SharedRuntime getInstance() {
            if (SharedRuntime.instance != null) {
                return SharedRuntime.instance;
            }
            synchronized (SharedRuntime.class) {
                if (SharedRuntime.instance == null) {
                    SharedRuntime.instance = new SharedRuntime();
                }

                return SharedRuntime.instance;
            }
        }
}
