/*
 * Adapts AccessibilityDelegateCompat's node-info callback. The final override unwraps the compat
 * info into a NodeInfoWrapper and calls the overload that subclasses override. That overload's
 * default fills the node through a plain platform delegate.
 */
package app.viewcompat;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.accessibility.NodeInfoWrapper;

/**
 * An AccessibilityDelegateCompat whose node info goes through NodeInfoWrapper; platformDelegate
 * gives the view's default handling.
 */
public abstract class AccessibilityDelegateBase extends AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate platformDelegate = new View.AccessibilityDelegate();

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Final, so every subclass gets the info already wrapped.
        onInitializeAccessibilityNodeInfo(host, new NodeInfoWrapper(info.unwrap()));
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        platformDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }
}
