/*
 * Static helper that posts a runnable to run on an animation frame after a delay.
 */
package app.viewcompat;

import android.view.View;

public final class ViewRunnables {
    /**
     * Runs the action on the view's next animation frame after the delay.
     */
    public static void postDelayed(View view, Runnable action, long delayMillis) {
        view.postOnAnimationDelayed(action, delayMillis);
    }
}
