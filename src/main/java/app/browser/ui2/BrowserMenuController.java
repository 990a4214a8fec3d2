/*
 * Holds the state of the paged browser menu popup: its pager, views, adapter and tab settings. It
 * also holds the selectedIndex and currentPage values that the dialog and page-indicator listeners
 * read and write.
 */
package app.browser.ui2;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import adapter.MenuAdapter;
import app.browser.TabManager;

import java.lang.ref.WeakReference;

public final class BrowserMenuController {
    public static WeakReference instance;
    public ViewPager pager;
    public View menuView;
    public View anchor;
    public PopupWindow popup; // Menu container
    public MenuAdapter adapter;
    public final Context context;
    public final TabManager settings;
    public int selectedIndex = 0;
    public int currentPage = 0;

    public BrowserMenuController(Context context) {
        this.context = context;
        this.settings = TabManager.getInstance(context);
    }

    /**
     * Returns the pager to page 0 without animation before closing, so the next showing starts on
     * the first page. pager must already be set.
     */
    public final void dismiss() {
        ViewPager viewPager = this.pager;
        viewPager.setCurrentItem(0, false);
        if (this.popup.isShowing()) {
            PopupWindow popupWindow = this.popup;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
