/*
 * Node provider for API 26 and later; it inherits all of NodeProviderBase's behaviour unchanged.
 */
package accessibility;

import app.browser.ui2.ShellController;

/**
 * The node provider used from API 26 on.
 */
public class NodeProviderApi26 extends NodeProviderBase {
    public NodeProviderApi26(ShellController controller) {
        super(controller);
    }
}
