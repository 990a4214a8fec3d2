/*
 * Handles WebView browser-chrome events for a single BrowserTab, held in the public tab field,
 * which must be set before WebView calls back; BrowserTab sets it in its constructor. New windows
 * are handed to the TabManager, and geolocation prompts appear only for the tab currently in the
 * foreground. Progress events update the progress bar and save history when a page finishes, and
 * fullscreen custom views fill the fields that BrowserTab.exitCustomView later clears.
 * File-chooser requests keep the WebView callback in SharedState.pendingCallback, and
 * FileChooserClickListener resolves it.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.privoto.didu.MainActivity;
import com.privoto.didu.R;

import app.browser.ui2.AppState;
import app.browser.ui2.SharedState;
import helpers.GeoPermissionClickListener;
import helpers.RoundedOutlineProvider;
import app.history.HistoryEntry;
import app.history.HistoryStore;
import com.google.android.material.snackbar.Snackbar;

public final class BrowserChromeClient extends WebChromeClient {
    public BrowserTab tab;

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // The Message goes to the tab controller so the new tab can be attached to it. Returning
        // isUserGesture means a window opened without a user gesture is reported as not created.
        this.tab.getTabController().openUrl("newWindow", true, message, false);
        return isUserGesture;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        BrowserTab browserTab = this.tab;
        TabManager tabManager = browserTab.tabController;
        BrowserTab currentTab = tabManager.getCurrentTab();
        // The request is denied without being remembered (retain false) when this tab is not the
        // current one, compared by UUID, or when the "location" preference, which defaults to
        // true, is off.
        if (currentTab == null || !currentTab.getUuid().equals(browserTab.getUuid()) || !SharedState.getInstance().getBooleanPref("location", true)) {
            callback.invoke(origin, false, false);
        } else {
            MainActivity context = (MainActivity) tabManager.context;
            Snackbar snackbar = Snackbar.make(context.rootView, "允许获取手机位置?", Snackbar.LENGTH_LONG);
            View snackbarLayout = snackbar.getView();
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE);
            snackbarLayout.setAlpha(0.7f);
            snackbar.setAnchorView(context.findViewById(R.id.bottom_layout));
            ViewGroup.LayoutParams layoutParams = snackbarLayout.getLayoutParams();
            // The snackbar is given a fixed width of 800 pixels while keeping its own height.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(800, layoutParams.height);
            layoutParams2.gravity = 81;
            layoutParams2.setMargins(33, 0, 33, 0);
            RoundedOutlineProvider roundedOutlineProvider = new RoundedOutlineProvider(context, 1);
            snackbarLayout.setOutlineProvider(roundedOutlineProvider);
            snackbarLayout.setClipToOutline(true);
            snackbarLayout.setLayoutParams(layoutParams2);
            // Only the "allow" action answers the callback here, through
            // GeoPermissionClickListener.
            snackbar.setAction("允许", new GeoPermissionClickListener(context, callback, origin));
            snackbar.show();
        }
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        this.tab.exitCustomView();
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        BrowserTab browserTab = this.tab;
        browserTab.tabController.updateProgress(progress, browserTab);
        // History is saved only at 100% progress, and only when the title and url are non-empty
        // and the url is not a file, about, mailto or intent URL or the built-in home page.
        // Neither this tab's incognito flag nor the global "incognito_mode" preference may be set.
        if (progress >= 100) {
            String title = browserTab.getTitle();
            String url = browserTab.getUrl();
            if (title != null && !title.isEmpty() && url != null && !url.isEmpty() && !url.startsWith("file://") && !url.startsWith("about:") && !url.startsWith("mailto:") && !url.startsWith("intent://") && !url.equals("file:///android_asset/dist/index.html#/index") && !browserTab.incognito) {
                AppState.getInstance().getClass();
                if (!SharedState.getInstance().getBooleanPref("incognito_mode", false)) {
                    HistoryStore.saveRecord(new HistoryEntry(browserTab.getTitle(), browserTab.getUrl()), "history");
                }
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        this.tab.updateTitleAndUrl(title, webView.getUrl());
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        BrowserTab browserTab = this.tab;
        // If a custom view is already showing, the new one is refused at once through its own
        // callback, and the current state is left as it is.
        if (browserTab.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        if (view instanceof VideoView) {
            Log.d("----------", "asdasda");
        }
        // The WebView is hidden and the view goes into videoContainer. The callback is stored so
        // exitCustomView can notify it later.
        browserTab.setVisibility(8);
        browserTab.customView = view;
        FrameLayout frameLayout = browserTab.videoContainer;
        frameLayout.addView(view);
        browserTab.customViewCallback = customViewCallback;
        frameLayout.setVisibility(0);
        MainActivity context = (MainActivity) browserTab.context;
        // The orientation is saved before it changes, so exitCustomView can put it back.
        browserTab.savedOrientation = context.getRequestedOrientation();
        browserTab.inCustomView = true;
        context.setRequestedOrientation(0);
        AppState.getInstance().getClass();
        AppState.setFullScreen(context, true);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        Intent createIntent = fileChooserParams.createIntent();
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        SharedState sharedState = new SharedState(18);
        // The callback is kept in a static field because the answer arrives later, from an
        // activity result or the dialog's cancel item.
        SharedState.pendingCallback = valueCallback;
        if (createIntent.getType().equals("*/*")) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            ((Activity) sharedState.delegate).startActivityForResult(Intent.createChooser(intent, "选择文件"), 128);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder((Activity) sharedState.delegate);
            builder.setCancelable(false);
            builder.setTitle(R.string.file_chooser_select_source);
            builder.setItems(new String[]{"拍照", "从相册选择", "取消"}, new FileChooserClickListener(1, sharedState));
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_bg_dialog);
            dialog.show();
            AppState.setDialogWidth((Activity) sharedState.delegate, dialog);
        }
        // Returning true tells WebView that the callback will be answered later rather than right
        // away.
        return true;
    }
}
