package app.browser.ui2;

import android.widget.PopupWindow;

// 弹窗消失监听：0 菜单弹窗，其它 标签页弹窗
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final Object owner;
    public final int kind;

    public DismissListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        // kind must match the owner's type: 0 needs a BrowserMenuController and anything else a
        // PopupManager, or the cast fails.
        if (this.kind == 0) {
            ((BrowserMenuController) owner).dismiss();
        } else {
            ((PopupManager) owner).dismissPopup();
        }
    }
}
