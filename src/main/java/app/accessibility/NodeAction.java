/*
 * A fixed set of four scroll actions, each wrapping the platform AccessibilityAction constant. The
 * private constructor makes these four the only instances, and NodeInfoWrapper.addAction unwraps
 * them onto a node.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The scroll actions a node can offer.
 */
public final class NodeAction {
    public static final NodeAction SCROLL_FORWARD = new NodeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
    public static final NodeAction SCROLL_BACKWARD = new NodeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
    /**
     * ACTION_SCROLL_UP and ACTION_SCROLL_DOWN exist only from API 23, so initialising this class
     * needs that level.
     */
    public static final NodeAction SCROLL_UP = new NodeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP);
    public static final NodeAction SCROLL_DOWN = new NodeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN);

    public final AccessibilityNodeInfo.AccessibilityAction action;

    private NodeAction(AccessibilityNodeInfo.AccessibilityAction action) {
        this.action = action;
    }
}
