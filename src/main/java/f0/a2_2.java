package f0;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * The platform insets behind a c2_2.
 */
public final class a2_2 {
    public final WindowInsets insets;

    public a2_2(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * The insets of the given types (WindowInsets.Type bits: 7 the system bars, 32 the mandatory
     * system gestures).
     */
    public y.c_2 f(int type) {
        Insets value = insets.getInsets(type);
        return new y.c_2(value.left, value.top, value.right, value.bottom);
    }

    public boolean m() {
        return insets.isConsumed();
    }
}
