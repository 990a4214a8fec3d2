/*
 * Ignores the JavaScript result and posts a DelayedAction of kind 3 for the tab and the stored
 * touch event on a Handler for the current thread with zero delay. The action therefore runs after
 * the current message has finished.
 */
package app.browser;

import android.os.Handler;
import android.view.MotionEvent;
import android.webkit.ValueCallback;

import handlers.DelayedAction;

public final class JsResultCallback implements ValueCallback {
    public final BrowserTab tab;
    public final MotionEvent event;

    public JsResultCallback(BrowserTab tab, MotionEvent event) {
        this.tab = tab;
        this.event = event;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        BrowserTab tab = this.tab;
        tab.getClass();
        new Handler().postDelayed(new DelayedAction(tab, 3, this.event), 0L);
    }
}
