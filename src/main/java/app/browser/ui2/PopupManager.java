/*
 * Keeps a single PopupManager per process behind a weak reference, rebuilding it whenever the
 * previous one has been garbage collected. It holds the creating context, that context's
 * TabManager and an ItemAdapter that starts over an empty list. The popup window, views and click
 * callback are assigned elsewhere, and dismissPopup closes the popup only while it is showing.
 */
package app.browser.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.browser.ItemAdapter;
import app.browser.TabManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PopupManager {
    public static WeakReference instanceRef;
    public final ItemAdapter adapter;
    public View anchorView;
    public NavClickListener callback;
    public final Context context;
    public View contentView;
    public ListView listView;
    public PopupWindow popupWindow;
    public final TabManager prefs;

    public PopupManager(Context context) {
        this.context = context;
        this.prefs = TabManager.getInstance(context);
        this.adapter = new ItemAdapter(this, context, new ArrayList(), 2131492929, 3);
    }

    public static PopupManager getInstance(Context context) {
        WeakReference weakReference = instanceRef;
        // The context is used only when a new manager is created; a later call with a different
        // context gets the existing one.
        PopupManager manager = weakReference == null ? null : (PopupManager) weakReference.get();
        if (manager == null) {
            instanceRef = new WeakReference(manager = new PopupManager(context));
        }
        return manager;
    }

    public final void dismissPopup() {
        // popupWindow must be set before this runs, since isShowing is called on it first.
        if (this.popupWindow.isShowing()) {
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
