/*
 * Scrolls a ListView by itself while a touch rests near its edges. Each down or move event turns
 * the touch position into per-axis speeds through computeScrollDelta and stores them in
 * ScrollState. When the list still has room to scroll vertically, a ModeRunnable built around this
 * listener is posted or run. Up and cancel events hand over to updateScrollState instead.
 */
package app.widget;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import androidx.activity.ModeRunnable;

import viewsupport.ViewRegistry;
import app.viewcompat.ViewRunnables;

import java.util.WeakHashMap;

public final class AutoScrollTouchListener extends Object implements View.OnTouchListener {
    public static final int tapTimeout;

    public final AccelerateInterpolator interpolator;

    public final int delayMs;

    public final int edgeMode;

    /**
     * Every speed array is indexed by axis, 0 for x and 1 for y, which matches
     * computeScrollDelta's axis argument.
     */
    public final float[] minSpeed;

    public final float[] maxSpeedLimit;

    public final float[] relativeSpeed;

    public final float[] accelSpeed;

    public final float[] maxSpeed;

    public final ScrollState scrollState;

    /**
     * Set once the runnable has been posted or run in the current gesture, and cleared on each
     * down, so only the first start of a gesture waits delayMs.
     */
    public boolean scrollPosted;

    public final View target;
    public boolean downReceived;

    public final ListView listView;
    public ModeRunnable scrollRunnable;
    /**
     * Defaults to false, and handleTouch ignores every event while it is false.
     */
    public boolean enabled;
    public boolean animating;

    public boolean scrolling;

    static {
        tapTimeout = ViewConfiguration.getTapTimeout();
    }

    public AutoScrollTouchListener(ListView listView) {
        super();
        ScrollState state = new ScrollState();
        state.startTime = 0x8000000000000000L;
        state.lastTime = -1L;
        state.offsetMillis = 0L;
        this.scrollState = state;
        this.interpolator = new AccelerateInterpolator();
        this.relativeSpeed = new float[]{0.0f, 0.0f};
        this.maxSpeed = new float[]{3.4028235e+38f, 3.4028235e+38f};
        this.accelSpeed = new float[]{0.0f, 0.0f};
        this.minSpeed = new float[]{0.0f, 0.0f};
        float[] limit = new float[2];
        limit[0] = 3.4028235e+38f;
        limit[1] = 3.4028235e+38f;
        this.maxSpeedLimit = limit;
        this.target = (View) listView;
        // Converts speeds from dp per second into pixels per millisecond using the system density.
        // At density 2.0, 1575 dp/s rounds to 3150 px/s and is stored as 3.15, and the 315 dp/s
        // minimum becomes 0.63.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float[] limitArr = this.maxSpeedLimit;
        limitArr[0] = (int) ((1575.0f * density) + 0.5f);
        limitArr[0] /= 1000.0f;
        limitArr[1] = limitArr[0];
        float[] minArr = this.minSpeed;
        minArr[0] = (int) ((315.0f * density) + 0.5f);
        minArr[0] /= 1000.0f;
        minArr[1] = minArr[0];
        edgeMode = 1;
        float[] speedArr = this.maxSpeed;
        speedArr[0] = 3.4028235e+38f;
        speedArr[1] = 3.4028235e+38f;
        float[] relSpeed = this.relativeSpeed;
        // The edge zone on each axis is 20% of the view's size, before the maxSpeed cap.
        relSpeed[0] = 0.2f;
        relSpeed[1] = 0.2f;
        float[] accel = this.accelSpeed;
        // Multiplied by the target's size in computeScrollDelta: a 1000 px tall target gives 1
        // px/ms at full edge depth, before clamping.
        accel[0] = 0.001f;
        accel[1] = 0.001f;
        // The first scroll of a gesture waits the system tap timeout.
        delayMs = AutoScrollTouchListener.tapTimeout;
        state.rampMillis = 500;
        state.maxElapsedMillis = 500;
        this.listView = listView;
    }

    /**
     * Limits value to min..max, checking max first. NaN passes through unchanged because both
     * comparisons are false.
     */
    public static float clamp(float value, float min, float max) {
        float result;
        if (value > max) {
            result = max;
        } else if (value < min) {
            result = min;
        } else {
            result = value;
        }
        return result;
    }


    /**
     * Returns how deep position lies inside an edge zone of width size, from 0 at the inner border
     * to 1 at the edge: size 100 and position 25 give 1 - 25/100 = 0.75. A size of 0 gives 0. In
     * modes 0 and 1, positions at or beyond size give 0, and negative positions give 1 only in
     * mode 1 while animating. Mode 2 gives -position/size for negative positions, and other modes
     * give 0.
     */
    public float computeEdgeFactor(float position, float size) {
        float result = 0.0f;
        if (size != 0.0f) {
            int mode = edgeMode;
            if (mode != 0 && mode != 1) {
                if (mode == 2 && position < 0) {
                    result = position / -size;
                }
            } else if (position < size) {
                if (position >= 0) {
                    result = 1.0f - position / size;
                } else if (animating && mode == 1) {
                    result = 1.0f;
                }
            }
        }
        return result;
    }

    public float computeScrollDelta(float position, float viewSize, float targetSize, int axis) {
        float speed = relativeSpeed[axis];
        float max = maxSpeed[axis];
        float result = 0.0f;
        speed = AutoScrollTouchListener.clamp(speed * viewSize, 0.0f, max);
        // The far-edge factor minus the near-edge factor makes touches near the start negative and
        // touches near the end positive. The magnitude then passes through the accelerating
        // interpolator with its sign kept.
        float factor1 = computeEdgeFactor(position, speed);
        float factor2 = computeEdgeFactor(viewSize - position, speed);
        factor1 = factor2 - factor1;
        if (factor1 < 0) {
            float interpResult = interpolator.getInterpolation(-factor1) * -1.0f;
            result = AutoScrollTouchListener.clamp(interpResult, -1.0f, 1.0f);
        } else {
            if (factor1 > 0) {
                float interpResult = interpolator.getInterpolation(factor1);
                result = AutoScrollTouchListener.clamp(interpResult, -1.0f, 1.0f);
            } else {
                result = 0.0f;
            }
        }
        // A nonzero fraction becomes fraction × accelSpeed × targetSize, clamped to
        // minSpeed..maxSpeedLimit. Example: height 1000 and y 950 give a zone of 200 and a factor
        // of 1 - 50/200 = 0.75. That interpolates to 0.5625 and scales to 0.5625 px/ms, which is
        // raised to the 0.63 minimum at density 2.
        if (result != 0.0f) {
            float speedFactor = accelSpeed[axis];
            float min = minSpeed[axis];
            max = maxSpeedLimit[axis];
            factor2 = speedFactor * targetSize;
            if (result > 0.0f) {
                speed = result * factor2;
                result = AutoScrollTouchListener.clamp(speed, min, max);
            } else {
                speed = -result * factor2;
                result = -AutoScrollTouchListener.clamp(speed, min, max);
            }
        }
        return result;
    }

    /**
     * Actions 0, 1, 2 and 3 are MotionEvent down, up, move and cancel. Down clears scrollPosted
     * and then falls through to the move handling. Up and cancel call updateScrollState and stop
     * there. Any other action is ignored.
     */
    public boolean handleTouch(View view, MotionEvent event) {
        boolean z;
        if (!enabled) {
            return false;
        } else {
            float x;
            int action;
            z = true;
            action = event.getActionMasked();
            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        if (action == 3) {
                            updateScrollState();
                        }
                        return false;
                    }
                } else {
                    updateScrollState();
                    return false;
                }
            } else {
                downReceived = z;
                scrollPosted = false;
            }
            x = event.getX();
            float width = (float) view.getWidth();
            float targetWidth = (float) target.getWidth();
            // For each axis, the event view's size sets the edge zone and the target's size scales
            // the speed. The y lines below read the same two sizes under swapped local names.
            x = computeScrollDelta(x, width, targetWidth, 0);
            float y = event.getY();
            float targetHeight = (float) view.getHeight();
            float height = (float) target.getHeight();
            y = computeScrollDelta(y, targetHeight, height, 1);
            ScrollState state = scrollState;
            state.deltaX = x;
            state.deltaY = y;
            // Starts only when not already animating and the list can move in the vertical
            // direction, since canScrollInDirection looks at deltaY alone.
            if (!animating && canScrollInDirection()) {
                if (scrollRunnable == null) {
                    scrollRunnable = new ModeRunnable(4, this);
                }
                animating = z;
                scrolling = z;
                // The first start of a gesture with a positive delay is posted to the target after
                // delayMs. Later starts, or a delay of 0, run the runnable straight away.
                if (!scrollPosted && delayMs > 0) {
                    action = delayMs;
                    ModeRunnable runnable = scrollRunnable;
                    // reading the registry makes sure its class is initialised before posting
                    WeakHashMap views = ViewRegistry.entries;
                    ViewRunnables.postDelayed(target, runnable, action);
                } else {
                    scrollRunnable.run();
                }
                scrollPosted = z;
            }
            return false;
        }
    }

    /**
     * While scrolling is true, this only clears animating. Otherwise it stores the time since
     * startTime, clamped to 0..maxElapsedMillis (start 1000 and now 1800 give 500), then the delta
     * ScrollState computes for now, and now itself.
     */
    public void updateScrollState() {
        ScrollState state = scrollState;
        long time;
        int duration;
        if (scrolling) {
            animating = false;
            return;
        }
        time = AnimationUtils.currentAnimationTimeMillis();
        duration = (int) (time - state.startTime);
        int maxElapsed = state.maxElapsedMillis;
        int elapsed = duration > maxElapsed ? maxElapsed : duration < 0 ? 0 : duration;
        state.elapsed = elapsed;
        float delta = state.computeDelta(time);
        state.lastDelta = delta;
        state.lastTime = time;
    }

    public boolean canScrollInDirection() {
        ScrollState state = scrollState;
        float deltaY = state.deltaY;
        // Gives 1 or -1 for a nonzero deltaY. A deltaY of 0 gives 0/0 = NaN, which casts to int 0,
        // so no vertical speed returns false.
        int dy = (int) (deltaY / Math.abs(deltaY));
        deltaY = Math.abs(state.deltaX);
        boolean result = false;
        if (dy != 0) {
            ListView listView = this.listView;
            int count = listView.getCount();
            if (count != 0) {
                int childCount = listView.getChildCount();
                int firstVisible = listView.getFirstVisiblePosition();
                // Downward scrolling is possible while items lie past the last visible child
                // (first 10 plus 8 children is 18, below a count of 50) or while the last child's
                // bottom extends below the list.
                if (dy > 0) {
                    int total = firstVisible + childCount;
                    if (total < count) {
                        result = true;
                    } else {
                        Object child = listView.getChildAt(childCount - 1);
                        int bottom = ((View) child).getBottom();
                        int height = listView.getHeight();
                        if (bottom > height) {
                            result = true;
                        }
                    }
                } else if (dy < 0) {
                    // Upward scrolling is refused only when the first item is shown and its top is
                    // at or below the list's top edge.
                    if (firstVisible <= 0) {
                        Object child = listView.getChildAt(0);
                        if ((((View) child).getTop() >= 0)) {
                            return false;
                        }
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Always returns false, whatever handleTouch decides, so the touch still reaches the view's
     * own handling.
     */
    @Override
    public boolean onTouch(View targetView, MotionEvent event) {
        handleTouch(targetView, event);
        return false;
    }
}
