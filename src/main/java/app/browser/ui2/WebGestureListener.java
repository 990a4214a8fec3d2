/*
 * Turns a long press on a BrowserTab into a link lookup. onShowPress arms longPressPending and a
 * double-tap event disarms it. An armed onLongPress sends a handler message carrying the
 * MotionEvent through requestFocusNodeHref, which fills in the focused node's link data and
 * delivers it to LongPressHandler.
 */
package app.browser.ui2;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.browser.BrowserTab;

import web.LongPressHandler;

public final class WebGestureListener extends GestureDetector.SimpleOnGestureListener {
    public LongPressHandler handler;
    public boolean longPressPending;
    public BrowserTab webView;

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        longPressPending = false;
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (longPressPending) {
            Handler handler = this.handler;
            Message message = handler.obtainMessage();
            message.setTarget(handler);
            message.obj = e;
            WebView childView = this.webView;
            childView.requestFocusNodeHref(message);

        }
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        longPressPending = true;
    }
}
