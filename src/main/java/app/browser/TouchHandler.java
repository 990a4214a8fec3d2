/*
 * Routes touch events by mode. Mode 0 passes every event on a BrowserTab to its FullscreenLayouts
 * and then its GestureDetector. Other modes treat the target as a ClickTimer and act on release
 * events. Both paths return false, so the view still handles the event itself.
 */
package app.browser;

import android.view.MotionEvent;
import android.view.View;

import util.ClickTimer;

public final class TouchHandler implements View.OnTouchListener {
    public final Object target;
    public final int mode;

    public TouchHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0: {
                BrowserTab tab = (BrowserTab) this.target;
                tab.fullscreenLayouts.onTouch(view, motionEvent);
                tab.gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
            default: {
                ClickTimer timer = (ClickTimer) this.target;
                timer.getClass();
                if (motionEvent.getAction() == 1) {
                    long elapsed = System.currentTimeMillis() - timer.lastReleaseTime;
                    // If more than 300 ms have passed since the last release, or the clock has
                    // gone backwards, the timer is disarmed before handleClick. Two releases 200
                    // ms apart keep it armed. Afterwards it is re-armed and the release time is
                    // recorded for the next comparison.
                    if (elapsed < 0 || elapsed > 300) {
                        timer.armed = false;
                    }
                    timer.handleClick();
                    timer.armed = true;
                    timer.lastReleaseTime = System.currentTimeMillis();
                }
                return false;
            }
        }
    }
}
