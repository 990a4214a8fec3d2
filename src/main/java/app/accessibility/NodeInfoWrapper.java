/*
 * Thin wrapper that forwards scrollable state and NodeAction values to the wrapped platform
 * AccessibilityNodeInfo.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo nodeInfo;

    public NodeInfoWrapper(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public void setScrollable(boolean scrollable) {
        nodeInfo.setScrollable(scrollable);
    }

    public void addAction(NodeAction action) {
        nodeInfo.addAction(action.action);
    }
}
