/*
 * Copies a WindowInsetsCompat through the superclass constructor and gives its four system-window
 * insets shorter getter names.
 */
package viewsupport;

import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets with their system window sides by name.
 */
public class InsetsSnapshot extends WindowInsetsCompat implements InsetsImpl {
    /**
     * Points at this same object, because the class is its own InsetsImpl; isConsumed comes from
     * WindowInsetsCompat.
     */
    public final InsetsImpl impl = this;

    public InsetsSnapshot(WindowInsetsCompat insets) {
        super(insets);
    }

    public int getTopInset() {
        return getSystemWindowInsetTop();
    }

    public int getBottomInset() {
        return getSystemWindowInsetBottom();
    }

    public int getLeftInset() {
        return getSystemWindowInsetLeft();
    }

    public int getRightInset() {
        return getSystemWindowInsetRight();
    }
}
