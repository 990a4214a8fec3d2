/*
 * Dialog that remembers the last cancelable flag it was given, so the flag can be read back.
 */
package swipe;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that can be swiped or dismissed away while it is cancelable.
 */
public class SwipeDismisser extends Dialog {
    public boolean cancelable = true;

    public SwipeDismisser(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Starts true, the same as Dialog's default.
        cancelable = flag;
    }
}
