package f0;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import nodeinfo.NodeInfoCompat;

/**
 * Accessibility delegate base: c initialises events, d fills node info, g performs actions; each
 * defaults to the view's own handling through a.
 */
public class c_2 extends AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

    public void c(View view, AccessibilityEvent event) {
        a.onInitializeAccessibilityEvent(view, event);
    }

    public void d(View view, NodeInfoCompat nodeInfoCompat) {
        a.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.info);
    }

    public boolean g(View view, int action, Bundle bundle) {
        return a.performAccessibilityAction(view, action, bundle);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        c(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        d(host, new NodeInfoCompat(info.unwrap()));
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        return g(host, action, args);
    }
}
