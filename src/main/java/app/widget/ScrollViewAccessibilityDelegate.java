/*
 * Gives a NestedScrollView the accessibility behaviour of a platform ScrollView. Events and node
 * info report the ScrollView class name, the scroll position and whether any scroll range exists.
 * Scroll actions move the view by one visible page. EventScrollHelper supplies the scroll range
 * used throughout.
 */
package app.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import app.accessibility.EventScrollHelper;
import app.accessibility.NodeAction;
import app.accessibility.NodeInfoWrapper;
import app.viewcompat.AccessibilityDelegateBase;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {
    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        NestedScrollView scrollView = (NestedScrollView) host;
        event.setClassName(ScrollView.class.getName());
        boolean scrollable = EventScrollHelper.scrollRange(scrollView) > 0;
        event.setScrollable(scrollable);
        int scrollX = scrollView.getScrollX();
        event.setScrollX(scrollX);
        int scrollY = scrollView.getScrollY();
        event.setScrollY(scrollY);
        EventScrollHelper.applyScrollX(event, scrollView.getScrollX());
        EventScrollHelper.applyScrollRange(event, EventScrollHelper.scrollRange(scrollView));
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        NestedScrollView scrollView;
        int scrollRange;
        // The node info goes straight to platformDelegate, and its class name is overwritten
        // afterwards.
        View.AccessibilityDelegate delegate = this.platformDelegate;
        AccessibilityNodeInfo infoObj = info.nodeInfo;
        delegate.onInitializeAccessibilityNodeInfo(host, infoObj);
        scrollView = (NestedScrollView) host;
        infoObj.setClassName(ScrollView.class.getName());
        // Disabled views, or views with no scroll range, get no scroll actions. Backward and up
        // are added only below the top, and forward and down only short of the range. With range
        // 800 and scrollY 800, only backward and up are added.
        if (scrollView.isEnabled()) {
            scrollRange = EventScrollHelper.scrollRange(scrollView);
            if (scrollRange > 0) {
                info.setScrollable(true);
                if (scrollView.getScrollY() > 0) {
                    NodeAction action = NodeAction.SCROLL_BACKWARD;
                    info.addAction(action);
                    NodeAction action2 = NodeAction.SCROLL_UP;
                    info.addAction(action2);
                }
                if (scrollView.getScrollY() < scrollRange) {
                    NodeAction action3 = NodeAction.SCROLL_FORWARD;
                    info.addAction(action3);
                    NodeAction action4 = NodeAction.SCROLL_DOWN;
                    info.addAction(action4);
                }
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        boolean result = true;
        // An action the base class already handled returns true before any of the scrolling below.
        if (super.performAccessibilityAction(host, action, args)) {
            return result;
        }
        NestedScrollView scrollView = (NestedScrollView) host;
        if (!scrollView.isEnabled()) {
            return false;
        }
        // The page height defaults to the view height, but it uses the visible on-screen height
        // when the view has no transform and is at least partly visible, so a clipped view moves
        // by what is shown.
        int height = scrollView.getHeight();
        Rect rect = new Rect();
        boolean isIdentity = scrollView.getMatrix().isIdentity();
        if (isIdentity && scrollView.getGlobalVisibleRect(rect)) {
            height = rect.height();
        }
        // 4096 and 8192 are the platform's scroll-forward and scroll-backward action values.
        // Forward skips straight to the downward scroll, backward or scroll-up scrolls up,
        // scroll-down falls through to the downward scroll, and any other action returns false.
        if (action != 4096) {
            if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                int viewport = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // Moves up one viewport, the height minus vertical padding, stopping at 0. Height
                // 1000, padding 50 + 50 and scrollY 600 give max(600 - 900, 0) = 0. Returns false
                // when already at the top.
                int targetScrollY = Math.max(scrollView.getScrollY() - viewport, 0);
                if (targetScrollY != scrollView.getScrollY()) {
                    int currentScrollX = scrollView.getScrollX();
                    // Scrolling by -scrollX also brings the horizontal position back to 0.
                    int deltaX = 0 - currentScrollX;
                    int currentScrollY = scrollView.getScrollY();
                    int deltaY = targetScrollY - currentScrollY;
                    scrollView.smoothScrollBy(deltaX, deltaY);
                    return true;
                }
                return false;
            }
            if (action != android.R.id.accessibilityActionScrollDown) {
                return false;
            }
        }
        int viewport = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
        // Moves down one viewport, capped at the scroll range. scrollY 600, viewport 900 and range
        // 1200 give min(1500, 1200) = 1200, a smooth scroll of 600. Returns false when already at
        // the bottom.
        int targetScrollY = Math.min(scrollView.getScrollY() + viewport, EventScrollHelper.scrollRange(scrollView));
        if (targetScrollY != scrollView.getScrollY()) {
            int currentScrollX = scrollView.getScrollX();
            int deltaX = 0 - currentScrollX;
            int currentScrollY = scrollView.getScrollY();
            int deltaY = targetScrollY - currentScrollY;
            scrollView.smoothScrollBy(deltaX, deltaY);
            return true;
        }
        return false;
    }
}
