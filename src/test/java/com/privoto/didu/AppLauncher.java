/*
 * Runs the app once as a single test method, then prints the address bar text, the tab count and
 * the current URL. With a url property it goes through the search button and feeds the search
 * screen's result back. Without one it replays a home page load by calling the tab's own clients
 * in order.
 */
package com.privoto.didu;

import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.privoto.didu.browser.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.browser.BrowserTab;
import app.browser.TabManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not one of the tests: Robolectric creates MyApplication and the
 * launcher MainActivity as Android does; an address given as -Durl=... is typed into the search
 * screen, whose result goes back to MainActivity. Robolectric's WebView loads nothing, so the
 * launcher plays its part for the page shown: the page-load callbacks to the tab's own clients.
 * Then the screen's state is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // A device has this setting; Robolectric's settings start empty.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty default selects the home page branch below.
        String url = System.getProperty("url", "");
        BrowserTab tab = TabManager.getInstance(main).getCurrentTab();
        if (!url.isEmpty()) {
            // The address opens in the current tab: its WebView calls back as a loaded page would.
            shadowOf(tab).performSuccessfulPageLoadClientCallbacks();
            // The click starts the search screen for result; the request the shadow records
            // supplies both the intent to build that screen with and the intent to answer.
            main.findViewById(R.id.nav_search).performClick();
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
            search.searchInput.setText(url);
            // Sending IME_ACTION_GO makes the search screen set its result code and intent, and
            // these are returned as the answer to MainActivity's request.
            search.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
            shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        } else {
            // The home page was loaded while MainActivity was created: call the tab's clients directly.
            WebViewClient client = shadowOf(tab).getWebViewClient();
            WebChromeClient chrome = shadowOf(tab).getWebChromeClient();
            // The calls follow a real load's order (started, progress 100, title, finished), so
            // the screen ends in the same state as after a full load.
            client.onPageStarted(tab, tab.getUrl(), null);
            chrome.onProgressChanged(tab, 100);
            chrome.onReceivedTitle(tab, tab.getTitle());
            client.onPageFinished(tab, tab.getUrl());
        }
        // Runs whatever the callbacks or the result posted, before the state is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("title bar: " + main.addressBar.getText());
        System.out.println("tabs: " + main.tabCount.getText());
        System.out.println("url: " + TabManager.getInstance(main).getCurrentTab().getUrl());
    }
}
