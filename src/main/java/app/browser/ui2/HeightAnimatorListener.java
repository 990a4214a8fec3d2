package app.browser.ui2;

import android.animation.ValueAnimator;

/**
 * Applies each animated integer as the pixel height of one bar, then requests a layout pass so the
 * new height is drawn.
 */
public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    // 0 and 2 resize the top layout, 1 and 3 the bottom layout
    public final int mode;
    public final ShellController holder;

    public HeightAnimatorListener(ShellController shellController, int mode) {
        this.mode = mode;
        this.holder = shellController;
    }

    /**
     * Modes 0 and 2 differ only in the animation that drives them, and so do 1 and 3. Any value
     * other than 0, 1 or 2 falls to the bottom bar. holder.activityStack must be a FullscreenLayouts.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.mode;
        ShellController shellController = this.holder;
        switch (i) {
            case 0:
                ((FullscreenLayouts) shellController.activityStack).topLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                ((FullscreenLayouts) shellController.activityStack).topLayout.requestLayout();
                return;
            case 1:
                ((FullscreenLayouts) shellController.activityStack).bottomLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                ((FullscreenLayouts) shellController.activityStack).bottomLayout.requestLayout();
                return;
            case 2:
                ((FullscreenLayouts) shellController.activityStack).topLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                ((FullscreenLayouts) shellController.activityStack).topLayout.requestLayout();
                return;
            default:
                ((FullscreenLayouts) shellController.activityStack).bottomLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                ((FullscreenLayouts) shellController.activityStack).bottomLayout.requestLayout();
                return;
        }
    }
}
