/*
 * Routes AccessibilityDelegateCompat's three view callbacks through final overrides into
 * overridable hooks: initializeEvent, initializeNodeInfo and performAction. Node info is rewrapped
 * as NodeInfoCompat from the unwrapped platform object. Each hook's default hands the work to a
 * fresh platform View.AccessibilityDelegate, so a subclass can call super for the standard
 * behaviour and then add its own.
 */
package app.viewcompat;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import nodeinfo.NodeInfoCompat;

/**
 * Accessibility delegate base: initializeEvent, initializeNodeInfo and performAction each default to
 * the view's own handling through platformDelegate.
 */
public class NodeInfoAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate platformDelegate = new View.AccessibilityDelegate();

    public void initializeEvent(View view, AccessibilityEvent event) {
        platformDelegate.onInitializeAccessibilityEvent(view, event);
    }

    public void initializeNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
        platformDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.info);
    }

    public boolean performAction(View view, int action, Bundle bundle) {
        return platformDelegate.performAccessibilityAction(view, action, bundle);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        initializeEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        initializeNodeInfo(host, new NodeInfoCompat(info.unwrap()));
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The boolean tells the framework whether the action was handled.
        return performAction(host, action, args);
    }
}
