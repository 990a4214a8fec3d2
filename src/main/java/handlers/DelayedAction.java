/*
 * Replays a stored touch position on a BrowserTab as a synthetic press. Only mode 3 acts; every
 * other mode returns at once. The down event is sent now, and the matching up event is posted to
 * run later on the tab.
 */
package handlers;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.browser.BrowserTab;

/**
 * Work posted to run after the current callback. Mode 3 presses the tab again where the link menu
 * was opened, once the page's links have lost their href: the long press then selects the former
 * link's text instead of opening the menu.
 */
public final class DelayedAction implements Runnable {
    public final BrowserTab tab;
    public final int mode;
    public final MotionEvent event;

    public DelayedAction(BrowserTab tab, int mode, MotionEvent event) {
        this.tab = tab;
        this.mode = mode;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 3: {
                BrowserTab tab = this.tab;
                // Both synthetic events share this fresh downTime, so the tab sees them as one
                // gesture, not tied to the time of the original event.
                long downTime = SystemClock.uptimeMillis();
                // Only the coordinates of the stored event are reused.
                float x = this.event.getX();
                float y = this.event.getY();
                // The last argument 0 sends the press with no meta keys held.
                tab.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
                // Held past the long-press timeout before it is released.
                long holdTime = ViewConfiguration.getLongPressTimeout() + 100;
                // The up event keeps downTime but takes the time at which it runs. With a 500 ms
                // timeout it arrives about 600 ms after the down, so the press counts as a long
                // press.
                tab.postDelayed(() -> tab.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0)), holdTime);
                return;
            }
            default:
                return;
        }
    }
}
