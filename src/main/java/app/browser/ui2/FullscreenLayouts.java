/*
 * Shows or hides a top and a bottom bar when the user swipes vertically on a touched view. onTouch
 * records the finger's Y on press. On release, when the full_screen_option preference is on, it
 * compares the travel with a 10dp threshold. A downward swipe animates hidden bars open to their
 * tagged heights; an upward swipe animates shown bars closed. The bars it resizes belong to the
 * FullscreenLayouts held in controller.activityStack, and HeightAnimatorListener applies each
 * frame using modes 0 to 3.
 */
package app.browser.ui2;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public final class FullscreenLayouts implements View.OnTouchListener {
    /**
     * Built around this object; onTouch reads the layouts back through its activityStack, which
     * must be a FullscreenLayouts.
     */
    public final ShellController controller = new ShellController(this);
    public final LinearLayout bottomLayout;
    /**
     * topHeight and bottomHeight stay 0 until first needed, then are taken from each layout's tag,
     * which must hold an Integer.
     */
    public int bottomHeight = 0;
    public float startY = 0.0f;
    public int topHeight = 0;
    public final LinearLayout topLayout;

    public FullscreenLayouts(LinearLayout topLayout, LinearLayout bottomLayout) {
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ShellController shellController = this.controller;
        if (view == null) {
            return false;
        }
        if (!view.hasFocus()) {
            view.requestFocus();
        }
        int action = motionEvent.getAction();
        float y = motionEvent.getY();
        if (action == 0) {
            this.startY = y;
        } else if (action == 1) {
            AppState instance = AppState.getInstance();
            // Reads full_screen_option only on first use, default true, through AppState's
            // loaded-flag cache.
            if (instance.fullScreenLoaded) {
                instance.fullScreenOption = SharedState.getInstance().getBooleanPref("full_screen_option", true);
                instance.fullScreenLoaded = false;
            }
            if (instance.fullScreenOption) {
                float f = y - this.startY;
                // swipe threshold of 10dp in pixels
                int i = (int) ((Resources.getSystem().getDisplayMetrics().density * 10.0f) + 0.5f);
                // For example, at density 2.75 the threshold is 28 px, so a 40 px drag down
                // expands the bars and a 20 px drag does nothing.
                if (f > ((float) i)) {
                    FullscreenLayouts fullscreenLayouts = (FullscreenLayouts) shellController.activityStack;
                    if (fullscreenLayouts.topHeight == 0) {
                        fullscreenLayouts.topHeight = ((Integer) fullscreenLayouts.topLayout.getTag()).intValue();
                    }
                    // Expands only a bar that is currently collapsed to zero height, animating
                    // over 250 ms.
                    if (((FullscreenLayouts) shellController.activityStack).topLayout.getMeasuredHeight() == 0) {
                        ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{0, ((FullscreenLayouts) shellController.activityStack).topHeight});
                        ofInt.setDuration(250);
                        ofInt.addUpdateListener(new HeightAnimatorListener(shellController, 0));
                        ofInt.start();
                    }
                    FullscreenLayouts fullscreenLayouts2 = (FullscreenLayouts) shellController.activityStack;
                    if (fullscreenLayouts2.bottomHeight == 0) {
                        fullscreenLayouts2.bottomHeight = ((Integer) fullscreenLayouts2.bottomLayout.getTag()).intValue();
                    }
                    // The bottom bar also needs the fullscreen preference, so without it only the
                    // top bar moves.
                    if (((FullscreenLayouts) shellController.activityStack).bottomLayout.getMeasuredHeight() == 0 && AppState.getInstance().isFullscreen()) {
                        ValueAnimator ofInt2 = ValueAnimator.ofInt(new int[]{0, ((FullscreenLayouts) shellController.activityStack).bottomHeight});
                        ofInt2.setDuration(250);
                        ofInt2.addUpdateListener(new HeightAnimatorListener(shellController, 1));
                        ofInt2.start();
                    }
                } else if (f < ((float) (-i))) {
                    FullscreenLayouts fullscreenLayouts3 = (FullscreenLayouts) shellController.activityStack;
                    if (fullscreenLayouts3.topHeight == 0) {
                        fullscreenLayouts3.topHeight = ((Integer) fullscreenLayouts3.topLayout.getTag()).intValue();
                    }
                    // Collapses only bars with a positive measured height, using modes 2 and 3.
                    if (((FullscreenLayouts) shellController.activityStack).topLayout.getMeasuredHeight() > 0) {
                        ValueAnimator ofInt3 = ValueAnimator.ofInt(new int[]{((FullscreenLayouts) shellController.activityStack).topHeight, 0});
                        ofInt3.setDuration(250);
                        ofInt3.addUpdateListener(new HeightAnimatorListener(shellController, 2));
                        ofInt3.start();
                    }
                    FullscreenLayouts fullscreenLayouts4 = (FullscreenLayouts) shellController.activityStack;
                    if (fullscreenLayouts4.bottomHeight == 0) {
                        fullscreenLayouts4.bottomHeight = ((Integer) fullscreenLayouts4.bottomLayout.getTag()).intValue();
                    }
                    if (((FullscreenLayouts) shellController.activityStack).bottomLayout.getMeasuredHeight() > 0 && AppState.getInstance().isFullscreen()) {
                        ValueAnimator ofInt4 = ValueAnimator.ofInt(new int[]{((FullscreenLayouts) shellController.activityStack).bottomHeight, 0});
                        ofInt4.setDuration(250);
                        ofInt4.addUpdateListener(new HeightAnimatorListener(shellController, 3));
                        ofInt4.start();
                    }
                }
                // Reset only when the option is on; with the option off, the last press value
                // stays until the next press overwrites it.
                this.startY = 0.0f;
            }
        }
        return false;
    }
}
