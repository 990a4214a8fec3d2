/*
 * Runnable that dispatches on mode: mode 9 clears the current tab's WebView cache, mode 4 drives
 * AutoScrollTouchListener's auto-scroll, and other modes do nothing. In mode 4 it shares the
 * listener's animating, scrolling and downReceived flags and its ScrollState. It reposts itself
 * each animation frame until the ramp ends or the list can move no further.
 */
package androidx.activity;

import app.browser.TabManager;

/**
 * A Runnable with several roles; the mode picks the branch and how the target is cast.
 */
public final class ModeRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public ModeRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 9:
                // TabManager's web cache clearing, run on the UI thread
                ((TabManager) this.target).getCurrentTab().clearCache(true);
                return;
            case 4: {
                // AutoScrollTouchListener's scrolling: one step per animation frame until the ramp
                // ends or the list cannot move further.
                app.widget.AutoScrollTouchListener listener = (app.widget.AutoScrollTouchListener) this.target;
                if (!listener.animating) {
                    return;
                }
                app.widget.ScrollState state = listener.scrollState;
                if (listener.scrolling) {
                    listener.scrolling = false;
                    // The first frame after scrolling is set restarts the ramp clock, so the speed
                    // builds up from zero.
                    state.start();
                }
                if (state.isFinished() || !listener.canScrollInDirection()) {
                    listener.animating = false;
                    return;
                }
                // The list's own touch handling is cancelled once, when scrolling takes over.
                if (listener.downReceived) {
                    listener.downReceived = false;
                    long now = android.os.SystemClock.uptimeMillis();
                    // An ACTION_CANCEL makes the target abandon the gesture it was tracking.
                    android.view.MotionEvent cancel = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    listener.target.onTouchEvent(cancel);
                    cancel.recycle();
                }
                state.computeScrollDelta();
                // Only the vertical step is applied to the list.
                listener.listView.scrollListBy(state.scrollY);
                listener.target.postOnAnimation(this);
                return;
            }
            default:
                return;
        }
    }
}
