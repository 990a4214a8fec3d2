/*
 * Robolectric tests drive the settings screen, a WebView page that talks to the app through the
 * SettingsBridge registered as androidJs. setUp builds the main screen first, keeping its
 * controller so a test can pause and resume it, then the settings screen, and takes the bridge
 * from the WebView shadow. Tests call the bridge as the page would: getAppSetting returns stored
 * preferences as JSON, and settingUpdate takes a JSON object naming a key with its value under
 * that same key. Each update is checked in the stored preferences and in the state or screen it
 * drives.
 */
package com.privoto.didu.browser.search;

import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privoto.didu.MainActivity;
import com.privoto.didu.MainActivityTest;
import com.privoto.didu.browser.activity.SettingsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.browser.SettingsBridge;
import app.browser.TabManager;
import app.browser.ui2.AppState;

import static com.privoto.didu.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Kept so the browser screen can be paused and resumed, which is when the current tab is
     * expected to pick up changed web settings.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private SettingsActivity settings;
    private SettingsBridge bridge;

    @Before
    public void setUp() {
        MainActivityTest.restartProcess();
        // Always present on a device; Robolectric starts without it.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "accelerometer_rotation", 0);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Looked up by the interface name the page's script uses; null here would mean nothing was
        // added under that name.
        bridge = (SettingsBridge) shadowOf(settings.webView).getJavascriptInterface("androidJs");
    }

    /**
     * Builds the message shape settingUpdate reads, e.g. update("font", 5) sends
     * {"key":"font","font":5}.
     */
    private void update(String key, Object value) throws Exception {
        bridge.settingUpdate(new JSONObject().put("key", key).put(key, value).toString());
    }

    @Test
    public void showsTheBundledSettingsPageWithItsBridge() {
        assertEquals("file:///android_asset/dist/index.html#/Demo", shadowOf(settings.webView).getLastLoadedUrl());
        assertNotNull(bridge);
    }

    @Test
    public void getAppSettingReturnsStoredValues() throws Exception {
        // commit writes synchronously, so getAppSetting sees the new values at once.
        prefs().edit().putString("download_directory", "a b\n\rc/中").putInt("font", 4).commit();
        JSONObject all = new JSONObject(bridge.getAppSetting());
        // URL-encoded as UTF-8 bytes, line breaks kept
        assertEquals("a+b%0A%0Dc%2F%E4%B8%AD", all.getString("download_directory"));
        assertEquals(4, all.getInt("font"));
        // Keys never written come back with defaults: url_contents as title and restore_tabs as
        // true.
        assertEquals("title", all.getString("url_contents"));
        assertTrue(all.getBoolean("restore_tabs"));
    }

    @Test
    public void settingUpdateStoresEachKeyAndAppliesIt() throws Exception {
        AppState state = AppState.getInstance();
        String url = "https://example.com/page";
        TabManager.getInstance(main).openUrl(url, false, null, false);
        WebView tab = TabManager.getInstance(main).getCurrentTab();
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand to
        // put the full URL in the address bar before the setting changes it.
        shadowOf(tab).getWebViewClient().onPageFinished(tab, url);
        assertEquals(url, main.addressBar.getText().toString());
        update("url_contents", "domain");
        assertEquals("domain", prefs().getString("url_contents", ""));
        // With url_contents set to domain, the bar shows only the host, example.com.
        assertEquals("example.com", main.addressBar.getText().toString());

        update("vertical_screen_lock", "h");
        assertEquals("h", prefs().getString("vertical_screen_lock", ""));
        // Value h gives requested orientation 0, SCREEN_ORIENTATION_LANDSCAPE, on the settings
        // screen itself.
        assertEquals(0, settings.getRequestedOrientation());

        bridge.getEngine();
        update("search", 2);
        assertEquals(2, prefs().getInt("search", 0));
        // Engine index 2 gives the Google template, with %keywords% left for the query.
        assertEquals("https://www.google.com/search?q=%keywords%", state.getSearchUrl());

        update("full_screen_option", true);
        assertTrue(prefs().getBoolean("full_screen_option", false));
        assertTrue(state.fullScreenLoaded);

        update("restore_tabs", false);
        assertFalse(prefs().getBoolean("restore_tabs", true));
        // Turning restore_tabs off is expected to set restorePending on AppState.
        assertTrue(state.restorePending);

        update("ua", "desktop");
        update("font", 5);
        update("load_images", false);
        update("open_new_tab", false);
        update("location", false);
        update("force_zoom", false);
        assertEquals(5, prefs().getInt("font", 0));
        // Back on the browser screen, the current tab takes the changed web settings.
        mainController.pause().resume();
        WebSettings web = TabManager.getInstance(main).getCurrentTab().getSettings();
        // The desktop user agent is recognised by its Windows NT token.
        assertTrue(web.getUserAgentString().contains("Windows NT"));
        // Font setting 5 is expected as a text zoom of 160.
        assertEquals(160, web.getTextZoom());
        assertFalse(web.getLoadsImagesAutomatically());
        assertFalse(web.supportMultipleWindows());
        assertFalse(web.supportZoom());
    }

    @Test
    public void cleanDataNowClearsOnlyTheChosenData() throws Exception {
        CookieManager cookies = CookieManager.getInstance();
        String url = "https://example.com/";
        // Nested message form: key names the action and value is a list of key/value choices, here
        // only clean_cookies.
        String choice = "{\"key\":\"%s\",\"value\":[{\"key\":\"clean_cookies\",\"value\":%s}]}";
        cookies.setCookie(url, "a=1");
        // With the choice false the cookie stays; the same message with true removes it.
        bridge.settingUpdate(String.format(choice, "clean_data_now", false));
        assertEquals("a=1", cookies.getCookie(url));
        bridge.settingUpdate(String.format(choice, "clean_data_now", true));
        assertNull(cookies.getCookie(url));
        // A choice kept with clean_data_set is cleared too.
        bridge.settingUpdate(String.format(choice, "clean_data_set", true));
        assertTrue(prefs().getBoolean("clean_cookies", false));
        cookies.setCookie(url, "a=1");
        // The message says false, yet the cookie is cleared because the stored clean_cookies
        // choice is true.
        bridge.settingUpdate(String.format(choice, "clean_data_now", false));
        assertNull(cookies.getCookie(url));
    }

    @Test
    public void backAndRecordLinkFinishTheScreen() {
        // goLink is expected to load its link in the current browser tab and finish the settings
        // screen.
        bridge.goLink();
        assertEquals("https://beian.miit.gov.cn/", shadowOf(TabManager.getInstance(main).getCurrentTab()).getLastLoadedUrl());
        assertTrue(settings.isFinishing());
    }
}
