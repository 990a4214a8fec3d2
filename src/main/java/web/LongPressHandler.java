/*
 * Turns a long-press reply into a link menu on the main thread. handleMessage picks the address
 * and builds the item labels. It then hands the labels, the address, the original touch event and
 * the dialog to LinkMenuClickListener. The listener receives this same label list, so the list's
 * order and contents decide what each row position means.
 */
package web;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.privoto.didu.R;

import java.util.ArrayList;

import app.browser.LinkMenuClickListener;
import app.browser.TabManager;
import app.browser.ui2.AppState;

/**
 * Receives requestFocusNodeHref's reply (the long-pressed MotionEvent in obj, "url" and "src" in
 * the data) and shows the link menu for it.
 */
public final class LongPressHandler extends Handler {
    public final TabManager tabManager;

    public LongPressHandler(TabManager tabManager) {
        // Bound to the main looper, so the dialog is built on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.tabManager = tabManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String url = data.getString("url");
        String src = data.getString("src");
        // An image is offered by its own address, with a download item; a plain link by its target.
        boolean image = !TextUtils.isEmpty(src);
        if (image) {
            url = src;
        }
        // With neither src nor url there is nothing to act on, so no menu appears.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = this.tabManager.context;
        ArrayList<String> items = new ArrayList<>();
        items.add(context.getString(R.string.action_open));
        items.add(context.getString(R.string.action_copy));
        items.add(context.getString(R.string.action_new_tab));
        items.add(context.getString(R.string.menu_share));
        // Download goes before the copy-link item, so an image menu has six rows and a link menu
        // five.
        if (image) {
            items.add(context.getString(R.string.action_download));
        }
        items.add(context.getString(R.string.rm_link_copy_link_title));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(url);
        // No item listener is passed here; the list view's own listener is set after create,
        // because getListView is only ready once the dialog is created.
        builder.setItems(items.toArray(new String[0]), null);
        AlertDialog dialog = builder.create();
        // msg.obj is cast to MotionEvent; a message sent without one passes null on to the
        // listener.
        dialog.getListView().setOnItemClickListener(new LinkMenuClickListener(this.tabManager, items, url, (MotionEvent) msg.obj, dialog));
        dialog.show();
        AppState.setDialogWidth(context, dialog);
    }
}
