/*
 * Shows a web page bundled in the app assets inside a BrowserTab, with a SettingsBridge exposed to
 * its script as "androidJs". onCreate sets only the status bar style from dark mode, then swaps
 * the layout's contents for the web view. The back key first walks the web view's history, and
 * only when no history is left does it close the activity through ShellController. The rotation
 * observer listens between onResume and onPause, and onDestroy detaches and destroys the web view.
 */
package com.privoto.didu.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.privoto.didu.browser.R;

import app.browser.BrowserTab;
import app.browser.SettingsBridge;

import app.browser.ui2.AppState;
import app.browser.ui2.AutoRotationObserver;
import app.browser.ui2.ShellController;

public class SettingsActivity extends Activity {

    public AutoRotationObserver contentObserver;
    public BrowserTab webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShellController.getInstance().pushActivity(SettingsActivity.this);
        // Flag 2 is used in dark mode and 1 otherwise. Night mode is not consulted here.
        int flag = 2;
        if (!AppState.getInstance().isDarkMode()) {
            flag = 1;
        }
        AppState.setStatusBarStyle(this, flag);
        setContentView(R.layout.activity_settings);
        FrameLayout layout = (FrameLayout)findViewById(R.id.demo_view);
        // The BrowserTab is built on ShellController's first activity rather than on this
        // activity.
        BrowserTab parent = new BrowserTab(ShellController.getInstance().getFirstActivity());
        webView = parent;
        layout.getChildAt(0);
        // Clears whatever the layout holds, so the web view becomes its only child.
        layout.removeAllViews();
        layout.addView(webView);
        // Registered before loadUrl so the page can reach androidJs from its first load.
        webView.addJavascriptInterface(new SettingsBridge(this), "androidJs");
        webView.loadUrl("file:///android_asset/dist/index.html#/Demo");
        contentObserver = new AutoRotationObserver(new Handler(), SettingsActivity.this);
    }

    @Override
    public final void onPause() {
        contentObserver.resolver.unregisterContentObserver(contentObserver);
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        getContentResolver().unregisterContentObserver(contentObserver);
        ((FrameLayout) findViewById(R.id.demo_view)).removeView(webView);
        // Destroyed only after removal from its parent, then dropped so the activity no longer
        // holds it.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ShellController.getInstance().finishActivitiesOf(SettingsActivity.class);
            }
            // Back is consumed in both branches.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        contentObserver.register();
        contentObserver.applyOrientation();
        super.onResume();
    }
}
