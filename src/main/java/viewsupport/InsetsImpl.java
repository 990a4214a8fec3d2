/*
 * A single query, isConsumed, which InsetsSnapshot answers for itself.
 */
package viewsupport;

/**
 * Whether a set of insets has been used up.
 */
public interface InsetsImpl {
    boolean isConsumed();
}
