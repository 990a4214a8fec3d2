package f0;

import android.view.WindowInsets;

/**
 * Window insets: a() bottom, b() left, c() right, d() top of the system window insets.
 */
public final class c2_2 {
    public final a2_2 a;

    public c2_2(WindowInsets insets) {
        this.a = new a2_2(insets);
    }

    public int a() {
        return a.insets.getSystemWindowInsetBottom();
    }

    public int b() {
        return a.insets.getSystemWindowInsetLeft();
    }

    public int c() {
        return a.insets.getSystemWindowInsetRight();
    }

    public int d() {
        return a.insets.getSystemWindowInsetTop();
    }

    /**
     * A copy with the system window insets replaced.
     */
    public c2_2 f(int left, int top, int right, int bottom) {
        return new c2_2(a.insets.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
