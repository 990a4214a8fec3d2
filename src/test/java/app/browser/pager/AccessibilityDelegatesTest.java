/*
 * Robolectric tests that install accessibility delegates on real widgets. Each test checks both
 * the node info a delegate advertises and the actions it performs. ViewAccessibilityDelegate is
 * built from a number and a target; here 0 goes with a ViewPager, 2 with a SwipeDismisser and 5
 * with a NavigationMenuItemView. Actions are passed as raw ids, and each one's effect is shown by
 * the assertions that follow it.
 */
package app.browser.pager;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.R;
import com.google.android.material.internal.NavigationMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.widget.ScrollViewAccessibilityDelegate;
import swipe.SwipeDismisser;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityDelegatesTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, already
     * set up.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the action bitmask from a freshly created node info, so the result reflects the
     * widget's state at the moment of the call.
     */
    private static boolean offers(View view, int action) {
        return (view.createAccessibilityNodeInfo().getActions() & action) != 0;
    }

    @Test
    public void pagerOffersAndPerformsPageScrolls() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Setting the content and idling lets the pager lay out and create its pages before the
        // delegate is installed and queried.
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();
        ViewCompat.setAccessibilityDelegate(pager, new ViewAccessibilityDelegate(0, pager));

        assertTrue(pager.createAccessibilityNodeInfo().isScrollable());
        // At item 0 of 2, only 4096 is offered.
        assertTrue(offers(pager, 4096));
        assertFalse(offers(pager, 8192));
        // Performing 4096 advances the pager to item 1.
        assertTrue(pager.performAccessibilityAction(4096, null));
        assertEquals(1, pager.getCurrentItem());
        AccessibilityEvent event = AccessibilityEvent.obtain(4096);
        pager.onInitializeAccessibilityEvent(event);
        // The event reports the adapter's 2 pages as the item count and the current item, 1, as
        // toIndex.
        assertEquals(2, event.getItemCount());
        assertEquals(1, event.getToIndex());
    }

    @Test
    public void dismissActionCancelsOnlyCancelableDialogs() {
        SwipeDismisser dialog = new SwipeDismisser(activity);
        View content = new View(activity);
        // The delegate is given the dialog rather than the view it sits on, so dismissability
        // follows the dialog's cancelable flag.
        ViewCompat.setAccessibilityDelegate(content, new ViewAccessibilityDelegate(2, dialog));
        dialog.setCancelable(false);
        assertFalse(content.createAccessibilityNodeInfo().isDismissable());
        // While the dialog is not cancelable, the node is not dismissable and 1048576 is refused.
        assertFalse(content.performAccessibilityAction(1048576, null));
        dialog.setCancelable(true);
        // Shown first, so that the dismiss has a visible dialog to close.
        dialog.show();
        assertTrue(content.createAccessibilityNodeInfo().isDismissable());
        // Once the dialog is cancelable, 1048576 succeeds and the dialog stops showing.
        assertTrue(content.performAccessibilityAction(1048576, null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void navigationItemIsCheckableOnlyWhenItsMenuItemIs() {
        // The Material theme wrapper lets NavigationMenuItemView find the theme attributes it
        // needs.
        ContextThemeWrapper themed = new ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light);
        NavigationMenuItemView view = new NavigationMenuItemView(themed);
        MenuItemImpl item = (MenuItemImpl) new MenuBuilder(themed).add("a");
        view.initialize(item, 0);
        ViewCompat.setAccessibilityDelegate(view, new ViewAccessibilityDelegate(5, view));
        assertFalse(view.createAccessibilityNodeInfo().isCheckable());
        item.setCheckable(true);
        // The view is initialized again after setCheckable, and only then reports checkable.
        view.initialize(item, 0);
        assertTrue(view.createAccessibilityNodeInfo().isCheckable());
    }

    @Test
    public void scrollViewPagesByVisibleHeightWithinItsRange() {
        NestedScrollView scroll = new NestedScrollView(activity);
        // Padding of 20 at top and bottom inside a 400-tall layout leaves 360 visible; content
        // 1000 tall sets the range.
        scroll.setPadding(0, 20, 0, 20);
        View content = new View(activity);
        content.setMinimumHeight(1000);
        scroll.addView(content);
        ViewCompat.setAccessibilityDelegate(scroll, new ScrollViewAccessibilityDelegate());
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 400);

        // The node reports the platform ScrollView class name.
        assertEquals("android.widget.ScrollView", scroll.createAccessibilityNodeInfo().getClassName().toString());
        assertTrue(offers(scroll, 4096));
        // At scroll 0 nothing lies behind, so 8192 is neither offered nor performed.
        assertFalse(offers(scroll, 8192));
        assertFalse(scroll.performAccessibilityAction(8192, null));
        // A page is the height less the padding: 360 of the range 1000 - 360 = 640.
        assertTrue(scroll.performAccessibilityAction(4096, null));
        // The page scroll is animated, so the looper runs for a second and computeScroll applies
        // the settled position.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scroll.computeScroll();
        assertEquals(360, scroll.getScrollY());
        // At the end of the range, max scroll is 640 and 4096 is no longer offered.
        scroll.scrollTo(0, 640);
        AccessibilityEvent event = AccessibilityEvent.obtain();
        scroll.onInitializeAccessibilityEvent(event);
        assertEquals(640, event.getMaxScrollY());
        assertFalse(offers(scroll, 4096));
        // At 640, 8192 would apply, but a disabled view refuses it.
        scroll.setEnabled(false);
        assertFalse(scroll.performAccessibilityAction(8192, null));
    }
}
