/*
 * A static pass-through to View.getFitsSystemWindows for callers that hold a View.
 */
package viewsupport;

import android.view.View;

public final class ViewFits {
    public static boolean fitsSystemWindows(View view) {
        return view.getFitsSystemWindows();
    }
}
