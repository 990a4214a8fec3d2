/*
 * Resolves an SSL error from a dialog button. Mode 0 proceeds with the load despite the error, and
 * any other mode cancels it, so each dialog button needs its own instance.
 */
package app.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslClickListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;
    public final int mode;

    public SslClickListener(SslErrorHandler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SslErrorHandler h = this.handler;
        switch (this.mode) {
            case 0:
                h.proceed();
                break;
            default:
                h.cancel();
                break;
        }
    }
}
