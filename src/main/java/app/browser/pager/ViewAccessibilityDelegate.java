/*
 * One accessibility delegate class serves several widgets: the kind chosen at construction picks a
 * branch in each of the three overrides, and the target is cast to the widget type that branch
 * expects (ViewPager, SwipeDismisser, MaterialButtonToggleGroup, CheckableImageButton,
 * NavigationMenuItemView or Snackbar). initializeNodeInfo advertises actions and checked or
 * collection state, and performAction carries the actions out. For the pager, both methods test
 * canScrollHorizontally, so the scroll actions offered always match the ones accepted. Kind 6 has
 * no node-info branch of its own, so the default branch advertises action 1048576, which
 * performAction then handles by dismissing the Snackbar.
 */
package app.browser.pager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import nodeinfo.NodeInfoCompat;

import androidx.viewpager.widget.PagerAdapter;

import app.viewcompat.NodeInfoAccessibilityDelegate;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import swipe.SwipeDismisser;

import app.browser.ui2.ShellController;

/**
 * Accessibility delegate shared by several widgets; {@link #kind} selects the behaviour
 * and {@link #target} is the widget it works for.
 */
public final class ViewAccessibilityDelegate extends NodeInfoAccessibilityDelegate {
    /**
     * Selects the branch in every override: 0 through 6 have branches in at least one method, and
     * any other value gets the default behaviour.
     */
    public final int kind;
    /**
     * Must be an instance of the type that the kind's branch casts to; a mismatched pair fails
     * with ClassCastException on first use.
     */
    public final Object target;

    public ViewAccessibilityDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Adds pager scroll data for kind 0 and the checked state for kind 4; every other kind keeps
     * only what super fills in.
     */
    @Override
    public final void initializeEvent(View view, AccessibilityEvent event) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                super.initializeEvent(view, event);
                // Reports the pager class name whatever the concrete subclass is, so the event
                // describes a pager.
                event.setClassName(ViewPager.class.getName());
                PagerAdapter pagerAdapter = ((ViewPager) obj).getAdapter();
                boolean scrollable = false;
                // Scrollable only when the adapter is set and holds more than one item, so a single
                // item leaves it false.
                if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                    scrollable = true;
                }
                event.setScrollable(scrollable);
                // 4096 is TYPE_VIEW_SCROLLED; only scroll events carry the item count and indexes,
                // and from and to both take the current item.
                if (event.getEventType() == 4096) {
                    ViewPager viewPager = (ViewPager) obj;
                    PagerAdapter pagerAdapter2 = viewPager.getAdapter();
                    if (pagerAdapter2 != null) {
                        event.setItemCount(pagerAdapter2.getCount());
                        event.setFromIndex(viewPager.getCurrentItem());
                        event.setToIndex(viewPager.getCurrentItem());
                    }
                }
                return;
            case 4:
                super.initializeEvent(view, event);
                event.setChecked(((CheckableImageButton) obj).isChecked());
                return;
            default:
                super.initializeEvent(view, event);
                return;
        }
    }

    /**
     * Each branch first lets the platform delegate fill the node, then overrides or adds fields
     * for that kind.
     */
    @Override
    public final void initializeNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.info;
        int kind = this.kind;
        Object obj = this.target;
        boolean scrollable = false;
        // Taken once and used in every branch, so platform defaults are in place before this code
        // changes the node.
        View.AccessibilityDelegate accessibilityDelegate = this.platformDelegate;
        switch (kind) {
            case 0:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName(ViewPager.class.getName());
                PagerAdapter pagerAdapter = ((ViewPager) obj).getAdapter();
                if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                    scrollable = true;
                }
                nodeInfoCompat.setScrollable(scrollable);
                ViewPager viewPager = (ViewPager) obj;
                // Direction 1 means a later page exists; on the first of three pages only action
                // 4096 is added, and performAction tests the same condition before moving.
                if (viewPager.canScrollHorizontally(1)) {
                    nodeInfoCompat.addAction(4096);
                }
                // Direction -1 means an earlier page exists; on the last page only 8192 is added.
                if (viewPager.canScrollHorizontally(-1)) {
                    nodeInfoCompat.addAction(8192);
                    return;
                }
                return;
            case 1:
            default:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Reached by kind 1, kind 6 and any unknown kind, all of which always advertise
                // action 1048576 and are marked dismissable.
                nodeInfoCompat.addAction(1048576);
                accessibilityNodeInfo.setDismissable(true);
                return;
            case 2:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // The action is offered only while the dismisser is cancelable, the same flag
                // performAction checks before cancelling.
                if (((SwipeDismisser) obj).cancelable) {
                    nodeInfoCompat.addAction(1048576);
                    accessibilityNodeInfo.setDismissable(true);
                    return;
                }
                accessibilityNodeInfo.setDismissable(false);
                return;
            case 3:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) obj;
                // Stays -1 when the view is not a MaterialButton or is not found among the group's
                // children.
                int index = -1;
                materialButtonToggleGroup.getClass();
                // Position of the view among the counted buttons before it in the group.
                if (view instanceof MaterialButton) {
                    int childIndex = 0;
                    int buttonIndex = 0;
                    while (true) {
                        if (childIndex >= materialButtonToggleGroup.getChildCount()) {
                            break;
                        }
                        if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
                            index = buttonIndex;
                            break;
                        } else {
                            // Only visible MaterialButton children are counted.
                            // Example: children A (counted), B (not counted), C give C the index
                            // 1.
                            if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(childIndex).getVisibility() != View.GONE) {
                                buttonIndex++;
                            }
                            childIndex++;
                        }
                    }
                }
                // Passes the computed position together with the button's checked state.
                nodeInfoCompat.setCollectionItemInfo(ShellController.obtainCollectionItem(0, 1, index, 1, ((MaterialButton) view).isChecked()));
                return;
            case 4:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                // Copies the checkable flag too, so a non-checkable button is not reported as a
                // toggle.
                accessibilityNodeInfo.setCheckable(checkableImageButton.isCheckable());
                accessibilityNodeInfo.setChecked(checkableImageButton.isChecked());
                return;
            case 5:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) obj;
                // Only the checkable flag comes from the menu item's data; the checked state is
                // left as the platform set it.
                accessibilityNodeInfo.setCheckable(navigationMenuItemView.getItemData().isCheckable());
                return;
        }
    }

    /**
     * Returns true only when an action was handled here or by super; for the pager, false tells
     * the caller that no scroll happened.
     */
    @Override
    public final boolean performAction(View view, int action, Bundle bundle) {
        int targetItem;
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                // Super gets the first chance, so the pager code runs only for actions it did not
                // handle.
                if (super.performAction(view, action, bundle)) {
                    return true;
                }
                if (action == 4096) {
                    ViewPager viewPager = (ViewPager) obj;
                    if (viewPager.canScrollHorizontally(1)) {
                        // Moves one page forward, for example from item 2 to item 3; at the last
                        // page it returns false without moving.
                        targetItem = viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(targetItem);
                        return true;
                    }
                    return false;
                }
                // Any action other than the two scroll actions is left unhandled.
                if (action != 8192) {
                    return false;
                }
                ViewPager viewPager2 = (ViewPager) obj;
                if (viewPager2.canScrollHorizontally(-1)) {
                    targetItem = viewPager2.getCurrentItem() - 1;
                    viewPager2.setCurrentItem(targetItem);
                    return true;
                }
                return false;
            case 1:
            default:
                // Kind 1 and unknown kinds defer entirely to super, including for action 1048576.
                return super.performAction(view, action, bundle);
            case 2:
                // Cancels only while cancelable; otherwise the action falls through to super.
                if (action == 1048576) {
                    SwipeDismisser swipeDismisser = (SwipeDismisser) obj;
                    if (swipeDismisser.cancelable) {
                        swipeDismisser.cancel();
                        return true;
                    }
                }
                return super.performAction(view, action, bundle);
            case 3:
                return super.performAction(view, action, bundle);
            case 4:
                return super.performAction(view, action, bundle);
            case 5:
                return super.performAction(view, action, bundle);
            case 6:
                // Dismisses the Snackbar itself; the cast means the target must actually be a
                // Snackbar.
                if (action == 1048576) {
                    ((Snackbar) ((BaseTransientBottomBar) obj)).dismiss();
                    return true;
                }
                return super.performAction(view, action, bundle);
        }
    }
}
