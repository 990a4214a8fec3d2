/*
 * FrameLayout that stores side and bottom insets as plain fields and turns them into padding only
 * when applyInsets runs.
 */
package panels;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A panel that keeps its content clear of the bottom, left and right system insets.
 */
public class InsetPanel extends FrameLayout {
    public int insetBottom;
    public int insetLeft;
    public int insetRight;

    public InsetPanel(Context context) {
        super(context);
    }

    /** Pads the panel by the stored insets; the top padding is left as it is. */
    public void applyInsets() {
        // Keeping getPaddingTop leaves any top padding set elsewhere in place.
        setPadding(insetLeft, getPaddingTop(), insetRight, insetBottom);
    }
}
