/*
 * Computes per-frame auto-scroll steps. start resets the clocks, computeScrollDelta turns elapsed
 * time and a ramp value into pixel steps, and isFinished reports when the ramp-down after a stop
 * has run out. ModeRunnable's mode 4 calls start once and then computeScrollDelta every frame.
 */
package app.widget;

import android.view.animation.AnimationUtils;

/**
 * The ramp of AutoScrollTouchListener's scrolling. deltaX/deltaY are the target speeds in px/ms;
 * the speed ramps up over rampMillis after start, and down over the clamped elapsed time after a
 * stop at lastTime. scrollX/scrollY are the whole pixels of the last step.
 */
public final class ScrollState {
    public long startTime;
    public long lastTime;
    public long offsetMillis;
    public int rampMillis;
    public int maxElapsedMillis;
    public int elapsed;
    public float lastDelta;
    public float deltaX;
    public float deltaY;
    public int scrollX;
    public int scrollY;

    public void start() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        lastTime = -1L;
        offsetMillis = startTime;
        lastDelta = 0.5f;
        scrollX = 0;
        scrollY = 0;
    }

    public boolean isFinished() {
        // lastTime stays -1 after start, so the state is unfinished until a stop time is recorded.
        return lastTime > 0 && AnimationUtils.currentAnimationTimeMillis() > lastTime + elapsed;
    }

    /**
     * Ramp value at the time: 0 to 0.5 while ramping up, then from 1 - lastDelta to 1 while ramping
     * down after a stop.
     */
    public float computeDelta(long time) {
        if (time < startTime) {
            return 0.0f;
        }
        if (lastTime < 0 || time < lastTime) {
            return 0.5f * AutoScrollTouchListener.clamp((time - startTime) / (float) rampMillis, 0.0f, 1.0f);
        }
        // After a stop the value climbs from 0.5 towards 1 over elapsed ms, which drives the scale
        // below back down to 0.
        return (1.0f - lastDelta) + lastDelta * AutoScrollTouchListener.clamp((time - lastTime) / (float) elapsed, 0.0f, 1.0f);
    }

    /**
     * Sets scrollX/scrollY to the pixels to move since the last step.
     */
    public void computeScrollDelta() {
        long time = AnimationUtils.currentAnimationTimeMillis();
        float value = computeDelta(time);
        // The parabola 4v - 4v² is 0 at v 0 and at v 1 and peaks at 1 when v is 0.5; for example,
        // v 0.25 gives 0.75.
        float scale = -4.0f * value * value + 4.0f * value;
        long sinceLast = time - offsetMillis;
        offsetMillis = time;
        // Example: 16 ms since the last step, scale 0.75 and deltaY 2 px/ms give 24 px; the int
        // cast drops fractions.
        scrollX = (int) (sinceLast * scale * deltaX);
        scrollY = (int) (sinceLast * scale * deltaY);
    }
}
