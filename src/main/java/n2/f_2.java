package n2;

import android.view.View;

public final class f_2 {
    /**
     * Whether the view lays out right to left.
     */
    public static boolean J0(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
