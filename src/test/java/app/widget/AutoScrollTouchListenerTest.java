/*
 * Drives AutoScrollTouchListener on a 100-row ListView with synthetic touch events. Scrolling must
 * start only when the listener is enabled and the touch is near an edge the list can still move
 * towards. It must continue while the main looper's clock advances and stop once the finger is
 * lifted.
 */
package app.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollTouchListenerTest {
    /**
     * Every event sits at x 50 with its down time and event time both set to now; only the action
     * and y vary.
     */
    private static MotionEvent touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 50, y, 0);
    }

    @Test
    public void touchNearBottomEdgeScrollsListUntilReleased() {
        String[] items = new String[100];
        java.util.Arrays.fill(items, "row");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(list);
        // Idling lays out the list, so getHeight returns the real bottom edge that the touch
        // positions are measured from.
        ShadowLooper.idleMainLooper();
        int bottom = list.getHeight();
        AutoScrollTouchListener listener = new AutoScrollTouchListener(list);

        // Disabled, or touching the top edge of a list already at its top: nothing starts.
        assertFalse(listener.onTouch(list, touch(MotionEvent.ACTION_DOWN, bottom - 20)));
        assertFalse(listener.animating);
        listener.enabled = true;
        // Near the top edge the listener computes a negative deltaY, yet animating stays false
        // because the list already shows its first row.
        listener.onTouch(list, touch(MotionEvent.ACTION_DOWN, 20));
        assertFalse(listener.animating);
        assertTrue(listener.scrollState.deltaY < 0);

        // 50 px from the bottom: scrolling starts after the tap timeout.
        listener.onTouch(list, touch(MotionEvent.ACTION_MOVE, bottom - 50));
        assertTrue(listener.animating);
        // Advancing the looper clock by one second runs the posted scroll steps, moving the first
        // visible row past 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(list.getFirstVisiblePosition() > 0);

        listener.onTouch(list, touch(MotionEvent.ACTION_UP, bottom - 50));
        // Within two seconds of ACTION_UP the listener stops; one more second with no movement
        // shows no scroll step is still posted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(listener.animating);
        int stoppedAt = list.getFirstVisiblePosition();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(stoppedAt, list.getFirstVisiblePosition());
    }
}
