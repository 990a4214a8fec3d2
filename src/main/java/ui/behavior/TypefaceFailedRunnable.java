/*
 * Wraps a font request's failure so it can be posted to another thread's queue; running it reports
 * the stored code to the callback.
 */
package ui.behavior;

import androidx.core.provider.FontsContractCompat;

/**
 * Tells the request's callback that the font request failed with the code (mode 0), on the thread
 * it is posted to.
 */
public final class TypefaceFailedRunnable implements Runnable {
    /**
     * The failure code passed unchanged to onTypefaceRequestFailed.
     */
    public final int code;
    public final int mode;
    public final ViewCallbackHolder holder;
    public final FontsContractCompat.FontRequestCallback callback;

    public TypefaceFailedRunnable(int code, int mode, ViewCallbackHolder holder, FontsContractCompat.FontRequestCallback callback) {
        this.code = code;
        this.mode = mode;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(code);
    }
}
