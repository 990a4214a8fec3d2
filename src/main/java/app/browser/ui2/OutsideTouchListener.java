package app.browser.ui2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shared by two popups: mode 0 casts target to BrowserMenuController, any other mode casts it to
 * PopupManager. A mismatched target fails with ClassCastException on the first touch.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final int mode;
    public final LinearLayout anchorView;
    public final Object target;

    public OutsideTouchListener(Object target, LinearLayout anchorView, int mode) {
        this.mode = mode;
        this.target = target;
        this.anchorView = anchorView;
    }

    // A press outside the anchor area closes the owning popup and consumes the event.
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x;
        int y;
        boolean consumed = false;
        int i = this.mode;
        LinearLayout linearLayout = this.anchorView;
        Object obj = this.target;
        switch (i) {
            case 0:
                BrowserMenuController browserMenuController = (BrowserMenuController) obj;
                browserMenuController.getClass();
                x = (int) event.getX();
                y = (int) event.getY();
                // Only ACTION_DOWN (0) can dismiss; moves and ups return false. With menuView 600
                // px tall and an anchor 400 px tall, any press at y ≤ 200 dismisses.
                if (event.getAction() == 0 && (x < 0 || x >= linearLayout.getWidth() || y < 0 || y <= browserMenuController.menuView.getHeight() - linearLayout.getHeight())) {
                    browserMenuController.dismiss();
                    consumed = true;
                }
                return consumed;
            default:
                PopupManager popupPanel = (PopupManager) obj;
                popupPanel.getClass();
                x = (int) event.getX();
                y = (int) event.getY();
                // Same bounds test as mode 0, measured against contentView instead of menuView.
                if (event.getAction() == 0 && (x < 0 || x >= linearLayout.getWidth() || y < 0 || y <= popupPanel.contentView.getHeight() - linearLayout.getHeight())) {
                    popupPanel.dismissPopup();
                    consumed = true;
                }
                return consumed;
        }
    }
}
