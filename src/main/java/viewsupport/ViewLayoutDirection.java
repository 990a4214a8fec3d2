/*
 * A static pass-through that returns the view's resolved layout direction as the platform's int.
 */
package viewsupport;

import android.view.View;

public final class ViewLayoutDirection {
    /** 0 left to right, 1 right to left. */
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
