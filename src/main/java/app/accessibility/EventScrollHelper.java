/*
 * Accessibility scroll helpers. Two setters copy a maximum scroll offset into an event, and
 * scrollRange computes the vertical range of a NestedScrollView to feed them.
 */
package app.accessibility;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.widget.NestedScrollView;

public final class EventScrollHelper {
    public static void applyScrollX(AccessibilityEvent event, int maxScrollX) {
        event.setMaxScrollX(maxScrollX);
    }

    public static void applyScrollRange(AccessibilityEvent event, int maxScrollY) {
        event.setMaxScrollY(maxScrollY);
    }

    /**
     * How far the view's content can scroll: the child's height with its margins, less the space
     * inside the padding, and 0 when it fits or there is no child.
     */
    public static int scrollRange(NestedScrollView scrollView) {
        if (scrollView.getChildCount() == 0) {
            return 0;
        }
        View child = scrollView.getChildAt(0);
        // The cast requires the child to carry margin layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int childSize = child.getHeight() + lp.topMargin + lp.bottomMargin;
        int parentSpace = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        // Example: a child 1200 tall with margins of 10 top and bottom, in a view 900 tall padded
        // 20 top and bottom, gives 1220 - 860 = 360.
        return Math.max(0, childSize - parentSpace);
    }
}
