package v1;

/**
 * What a bottom sheet's insets listener works for: b the BottomSheetBehavior, a whether it also
 * takes the gesture insets.
 */
public final class a_2 {
    public final boolean a;
    public final Object b;

    public a_2(boolean a, Object b) {
        this.a = a;
        this.b = b;
    }
}
