/*
 * Wraps a retrieved font so it can be posted to another thread's queue; running it passes the
 * stored typeface to the callback.
 */
package ui.behavior;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

/**
 * Hands a retrieved typeface to the request's callback (mode 0), on the thread it is posted to.
 */
public final class TypefaceRetrievedRunnable implements Runnable {
    public final ViewCallbackHolder holder;
    public final FontsContractCompat.FontRequestCallback callback;
    /**
     * Stored as passed and handed on unchecked, so a null typeface reaches onTypefaceRetrieved as
     * null.
     */
    public final Typeface typeface;
    public final int mode;

    public TypefaceRetrievedRunnable(ViewCallbackHolder holder, FontsContractCompat.FontRequestCallback callback, Typeface typeface, int mode) {
        this.holder = holder;
        this.callback = callback;
        this.typeface = typeface;
        this.mode = mode;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}
