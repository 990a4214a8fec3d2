/*
 * Forwards setter calls to one platform AccessibilityNodeInfo, so delegates work through a single
 * wrapper around it.
 */
package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

import app.browser.ui2.ShellController;

/**
 * The node info app.viewcompat.NodeInfoAccessibilityDelegate's delegates fill.
 */
public final class NodeInfoCompat {
    public final AccessibilityNodeInfo info;

    public NodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void setScrollable(boolean scrollable) {
        info.setScrollable(scrollable);
    }

    public void addAction(int action) {
        info.addAction(action);
    }

    /**
     * item is what ShellController.obtainCollectionItem gives: it holds the platform item info.
     */
    public void setCollectionItemInfo(ShellController item) {
        // null clears the item info. Otherwise activityStack is cast, which throws
        // ClassCastException if it holds any other type.
        info.setCollectionItemInfo(item == null ? null : (AccessibilityNodeInfo.CollectionItemInfo) item.activityStack);
    }
}
