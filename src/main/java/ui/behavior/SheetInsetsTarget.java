/*
 * Plain pair handed to an insets listener; behavior is typed Object, so users must cast it.
 */
package ui.behavior;

/**
 * What a bottom sheet's insets listener works for: the BottomSheetBehavior, and whether it also
 * takes the gesture insets.
 */
public final class SheetInsetsTarget {
    public final boolean gestureInsets;
    public final Object behavior;

    public SheetInsetsTarget(boolean gestureInsets, Object behavior) {
        this.gestureInsets = gestureInsets;
        this.behavior = behavior;
    }
}
