/*
 * Exposes the controller's virtual items to the platform accessibility framework. Node-info
 * requests and focus searches look up a PagedItem through the ShellController and return its info,
 * and actions go straight to the controller. The controller given at construction is the only
 * state.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import app.browser.ui2.ShellController;

/**
 * Platform node provider that asks the controller for its virtual items and actions.
 */
public class NodeProviderBase extends AccessibilityNodeProvider {
    public final ShellController controller;

    public NodeProviderBase(ShellController controller) {
        this.controller = controller;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        PagedItem item = controller.getItemAt(virtualViewId);
        // A missing item gives null, so the framework sees no node for that id.
        return item == null ? null : item.info;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return controller.onPerformAction(virtualViewId, action, arguments);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        PagedItem item = controller.findItemAt(focus);
        return item == null ? null : item.info;
    }
}
