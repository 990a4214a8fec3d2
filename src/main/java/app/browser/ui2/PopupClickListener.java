/*
 * Handles the menu popup buttons: action 0 only dismisses, while any other action reloads or stops
 * the current tab first.
 */
package app.browser.ui2;

import android.view.View;
import android.webkit.WebView;

import app.browser.TabManager;

// 菜单弹窗按钮：0 关闭弹窗，其它 刷新/停止后关闭弹窗
public final class PopupClickListener implements View.OnClickListener {
    public final BrowserMenuController popup;
    public final int action;

    public PopupClickListener(BrowserMenuController controller, int action) {
        this.action = action;
        this.popup = controller;
    }

    @Override
    public final void onClick(View v) {
        if (this.action == 0) {
            popup.dismiss();
        } else {
            TabManager wvc = popup.settings;
            WebView child = wvc.getCurrentTab();
            // Progress 100 means the load finished, so the page reloads; below that, for example
            // 40, loading stops.
            if (child.getProgress() >= 100) {
                child.reload();
            } else {
                child.stopLoading();
            }
            popup.dismiss();
        }
    }
}
