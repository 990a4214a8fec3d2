package app.state;

/**
 * The state SuperSavedState.EMPTY_STATE stands for: no super state at all.
 */
public final class EmptyState extends SuperSavedState {
}
