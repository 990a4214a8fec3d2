/*
 * Handles the user-agent choice dialog for BrowserMenuController. Mode 0 records the tapped row,
 * and any other mode applies the recorded choice.
 */
package app.browser.ui2;

import android.content.DialogInterface;

import app.browser.TabManager;

public final class UserAgentDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BrowserMenuController owner;

    public UserAgentDialogListener(BrowserMenuController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrowserMenuController browserMenuController = this.owner;
        switch (this.mode) {
            case 0:
                // Only remembers the row. Nothing is saved until the other mode runs, and without
                // a tap selectedIndex keeps its last value, initially 0.
                browserMenuController.selectedIndex = which;
                return;
            default:
                browserMenuController.getClass();
                // selectedIndex must be a valid index into userAgentKeys, or this throws.
                String userAgent = AppState.getInstance().userAgentKeys[browserMenuController.selectedIndex];
                // The key is saved under "ua" and set on AppState before every tab is destroyed,
                // so the new key is in place first.
                SharedState.getInstance().putPreference(userAgent, "ua");
                AppState.getInstance().userAgentKey = userAgent;
                browserMenuController.settings.getClass();
                TabManager.destroyAllTabs();
                return;
        }
    }
}
