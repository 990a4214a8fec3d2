/*
 * Declares a final HostBase subclass that adds no members.
 */
package app.browser.ui2;

import base.HostBase;

public final class BaseDialogHost extends HostBase {
}
