/*
 * Sets up the browser screen and routes its input. onCreate registers with ShellController,
 * applies the theme and fullscreen setting, binds the bar views and wires one NavClickListener to
 * every bar button. It then either restores saved tabs or opens the home page. The back key,
 * results from the search screen and file chooser, focus changes and resume/pause go to
 * TabManager, AppState or SharedState, which hold the real state; the views kept in fields are
 * what those helpers update.
 */
package com.privoto.didu;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.browser.BrowserTab;
import app.browser.NoOpClickListener;
import app.browser.PendingQueue;
import app.browser.SearchBridge;
import app.browser.TabManager;
import app.browser.ui2.AppState;
import app.browser.ui2.AutoRotationObserver;
import app.browser.ui2.NavClickListener;
import app.browser.ui2.SharedState;
import app.browser.ui2.ShellController;
import app.compat.BaseActivity;
import app.compat.NightModeHelper;
import app.history.DatabaseHelper;
import app.layout.MainLayout;
import app.layout.WebProgressBar;

/**
 * The browser screen: the top bar (security icon, title, refresh/stop), the current tab in
 * webContainer, the video container and the bottom bar. Tabs and their state live in TabManager.
 */
public class MainActivity extends BaseActivity {

    public View rootView;
    public MainLayout mainLayout;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public FrameLayout webContainer;
    public TextView addressBar;
    public TextView tabCount;
    public WebProgressBar webProgress;
    // refresh/stop: level 1 while loading, 0 when done
    public ImageView refreshButton;
    // level 0 http or home page, 1 other, 2 https
    public ImageView securityIcon;
    public TabManager tabManager;
    public AutoRotationObserver contentObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ShellController before any view is created.
        ShellController.getInstance().pushActivity(MainActivity.this);
        // Night mode is set before setContentView, so the layout inflates with the chosen theme.
        applyDarkMode();
        AppState.setFullScreen(MainActivity.this, false);
        setContentView(R.layout.activity_main);

        rootView = findViewById(R.id.root_view);
        mainLayout = new MainLayout(rootView);
        topLayout = findViewById(R.id.top_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        webContainer = findViewById(R.id.web_container);
        addressBar = findViewById(R.id.title_text);
        tabCount = findViewById(R.id.tab_count);
        webProgress = findViewById(R.id.web_progress);
        refreshButton = findViewById(R.id.nav_refresh);
        securityIcon = findViewById(R.id.security_icon);
        // The bars' full heights, which FullscreenLayouts and DeferredAction restore after a swipe
        topLayout.setTag(topLayout.getLayoutParams().height);
        // The heights are stored boxed as Integer and read before anything can change the params.
        bottomLayout.setTag(bottomLayout.getLayoutParams().height);

        NavClickListener listener = new NavClickListener(this);
        int[] buttons = {R.id.nav_back, R.id.nav_forward, R.id.nav_tabs, R.id.nav_refresh, R.id.nav_home,
                R.id.nav_search, R.id.menu_action_button, R.id.switch_page_button};
        // Every listed button shares the same listener instance. Each id must exist in
        // activity_main, or findViewById returns null and the call fails.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(listener);
        }
        // A long press on the tabs button adds a tab
        findViewById(R.id.nav_tabs).setOnLongClickListener(listener);

        // Initialised before any tab is created or restored.
        AppState.getInstance().initDownloader(this);
        tabManager = TabManager.getInstance(this);
        // When nothing is restored, a fresh home-page tab opens, so the screen always starts with
        // a tab.
        if (!restoreTabs()) {
            tabManager.openHomePage();
        }
        // Created last; onResume registers it and onPause unregisters it.
        contentObserver = new AutoRotationObserver(new Handler(), MainActivity.this);
    }

    /**
     * Reopens the tabs TabManager.saveTabs stored in table tabs when restore_tabs is on. Only the
     * current one loads now; the others load when switched to. False when nothing was restored.
     */
    public final boolean restoreTabs() {
        // restore_tabs defaults to true, so tabs are restored unless the setting was turned off.
        if (!SharedState.getInstance().getBooleanPref("restore_tabs", true)) {
            return false;
        }
        Cursor cursor = DatabaseHelper.getReadableDb().rawQuery("select tabs from tabs", null);
        // Only the first row's tabs column is read; an empty table gives null.
        String saved = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        // Null or empty text means nothing was saved.
        if (TextUtils.isEmpty(saved)) {
            return false;
        }
        int current = 0;
        try {
            JSONArray tabs = new JSONArray(saved);
            for (int i = 0; i < tabs.length(); i++) {
                // Each array element is a string holding its own JSON object, with title, url and
                // currentIndex keys.
                JSONObject tabObject = new JSONObject(tabs.getString(i));
                BrowserTab tab = new BrowserTab(this);
                // optString turns a missing title into an empty string, while a missing url or
                // currentIndex throws and aborts the whole restore.
                tab.setTabTitle(tabObject.optString("title"));
                tab.setTabUrl(tabObject.getString("url"));
                // Each restored tab gets the same JavaScript bridge under the name androidJs.
                tab.addJavascriptInterface(new SearchBridge(this), "androidJs");
                PendingQueue.items.add(tab);
                // Each entry overwrites current, so the last entry's currentIndex wins.
                current = tabObject.getInt("currentIndex");
            }
        } catch (JSONException e) {
            // A parse error drops every queued tab, so a half-read list is never shown.
            PendingQueue.items.clear();
        }
        // False when the array was empty or parsing failed.
        if (PendingQueue.items.isEmpty()) {
            return false;
        }
        // The index is clamped into range: for example, currentIndex 5 with 3 tabs switches to 2,
        // and -1 switches to 0.
        tabManager.switchTab(Math.max(0, Math.min(current, PendingQueue.items.size() - 1)));
        tabManager.updateTabCount();
        return true;
    }

    /**
     * Night mode and status bar: 2 when dark mode or the system's night mode is on, else 1.
     */
    public final void applyDarkMode() {
        int flag = 2;
        // Either the app's own dark setting or the system's night mode is enough to keep 2.
        if (!AppState.getInstance().isDarkMode() && !AppState.isNightMode()) {
            flag = 1;
        }
        NightModeHelper.setNightMode(flag);
        // The same flag drives the status bar style.
        AppState.setStatusBarStyle(MainActivity.this, flag);
    }

    /**
     * Asks before leaving for the app that handles uri (an intent: or other app link).
     */
    public final void confirmOpenApp(Uri uri) {
        // Nothing opens before the dialog's OK button is pressed.
        showConfirmDialog(R.string.open_app_message, uri);
    }

    /** A message with OK (MainDialogClickListener for uri; null exits) and Cancel. */
    private void showConfirmDialog(int message, Uri uri) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.alert_positive_btn, new MainDialogClickListener(this, uri))
                .setNegativeButton(R.string.alert_negative_btn, new NoOpClickListener())
                .create();
        dialog.show();
        // The width is set after show, once the dialog's window has been laid out.
        AppState.setDialogWidth(this, dialog);
    }

    /**
     * Exits through TabManager.exitApp, which clears the data chosen in settings and finishes every
     * activity. Unless confirmed, the exit_dialog setting asks first.
     */
    public final void exitApp(boolean confirmed) {
        // exit_dialog defaults to true, so an unconfirmed exit asks first; passing true skips the
        // question.
        if (!confirmed && SharedState.getInstance().getBooleanPref("exit_dialog", true)) {
            showConfirmDialog(R.string.exit_dialog_message, null);
            return;
        }
        tabManager.exitApp();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves a fullscreen video first, then steps through the page's history, then exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BrowserTab tab = tabManager.getCurrentTab();
            if (tab.inCustomView) {
                tab.exitCustomView();
            } else if (tab.canGoBack()) {
                tab.goBack();
            } else {
                exitApp(false);
            }
            // Back is always consumed here, so the default back handling never finishes the
            // activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The search screen's text, an address or search words, opens in the current tab.
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("isSearch", false)) {
                tabManager.openUrl(data.getStringExtra("textSearch"), false, null, false);
            }
        } else if (requestCode == 128 || requestCode == 129) {
            // The page's file chooser gets the picked (128) or captured (129) file, or null.
            ValueCallback callback = SharedState.pendingCallback;
            // With no waiting callback the result is dropped.
            if (callback != null) {
                // Null tells the page the choice was cancelled. It stays null when the result is
                // not OK, or when a pick returns no data.
                Uri[] result = null;
                if (resultCode == RESULT_OK) {
                    if (requestCode == 129) {
                        // A capture returns no data URI; the file is at the path kept earlier in
                        // SharedState.tag.
                        result = new Uri[]{Uri.fromFile(new File(SharedState.tag))};
                    } else if (data != null && data.getData() != null) {
                        result = new Uri[]{data.getData()};
                    }
                }
                callback.onReceiveValue(result);
                // Cleared after delivery, so a later result cannot answer the same callback a
                // second time.
                SharedState.pendingCallback = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fullscreen setting (menu row 14) takes effect when the window has its focus back.
        BrowserTab tab = tabManager.getCurrentTab();
        // Skipped while the tab shows a custom view; a null tab still gets the setting.
        if (hasFocus && (tab == null || !tab.inCustomView)) {
            AppState.setFullScreen(MainActivity.this, false);
        }
    }

    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so the observer only listens while the
        // screen is in front.
        contentObserver.register();
        // Orientation is applied at once, since the setting may have changed while the screen was
        // paused.
        contentObserver.applyOrientation();
        // Back from the settings page: the tabs take the changed web settings
        if (AppState.getInstance().settingsChanged) {
            // The flag is cleared before the tabs are destroyed, so each change causes one reset.
            AppState.getInstance().settingsChanged = false;
            TabManager.destroyAllTabs();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregisters through the observer's own resolver, pairing with register in onResume.
        contentObserver.resolver.unregisterContentObserver(contentObserver);
        super.onPause();
    }
}
