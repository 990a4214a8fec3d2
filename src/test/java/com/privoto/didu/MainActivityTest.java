/*
 * Runs MainActivity under Robolectric and checks start-up defaults, tab restore, the search round
 * trip, and toolbar state driven by page callbacks. It also checks the back-key order,
 * swipe-hidden bars with the orientation lock, dark mode and clearing data on exit.
 * restartProcess, also used by other test classes, nulls every singleton the app keeps and calls
 * MyApplication.onCreate again, so each test and each simulated restart sees only what the
 * preferences held. start builds the activity and idles it, and current returns the shadow of the
 * current tab's WebView.
 */
package com.privoto.didu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixuea.android.downloader.DownloadService;
import com.privoto.didu.browser.search.SearchActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import app.browser.BrowserTab;
import app.browser.DeferredAction;
import app.browser.PendingQueue;
import app.browser.TabManager;
import app.browser.ui2.AppState;
import app.browser.ui2.BrowserMenuController;
import app.browser.ui2.PopupManager;
import app.browser.ui2.SharedState;
import app.browser.ui2.ShellController;
import app.history.DatabaseHelper;
import app.history.HistoryEntry;
import app.history.HistoryStore;
import downloads.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The home address a fresh tab loads; several tests compare the last loaded URL with it.
     */
    public static final String HOME = "file:///android_asset/dist/index.html#/index";

    /** Clears the process-wide state, as a new process would, and creates the application again. */
    public static void restartProcess() {
        AppState.instance = null;
        SharedState.instance = null;
        ShellController.instance = null;
        TabManager.instanceRef = null;
        PopupManager.instanceRef = null;
        BrowserMenuController.instance = null;
        // The static tab list is emptied in place rather than replaced, so references already
        // holding it see it empty.
        PendingQueue.items.clear();
        // The helper is closed before its statics are nulled, so the next onCreate opens new
        // connections instead of finding old ones.
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
        }
        DatabaseHelper.instance = null;
        DatabaseHelper.readableDb = null;
        DatabaseHelper.writableDb = null;
        DownloadService.downloadManager = null;
        DownloadManager.instance = null;
        // AppCompat's night mode is static, so it is reset here; otherwise dark mode set by one
        // test would carry into the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // a device always has this setting; Robolectric starts without it
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "accelerometer_rotation", 0);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    public static SharedPreferences prefs() {
        return (SharedPreferences) SharedState.getInstance().delegate;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static ShadowWebView current(MainActivity main) {
        return shadowOf(TabManager.getInstance(main).getCurrentTab());
    }

    @Before
    public void setUp() {
        restartProcess();
    }

    @Test
    public void startShowsHomePageAndFirstStartDefaultsOnce() {
        // onCreate already ran the first-start handling inside restartProcess, so FIRST_START is
        // false and restore_tabs is true before any activity exists.
        assertFalse(prefs().getBoolean("FIRST_START", true));
        assertTrue(prefs().getBoolean("restore_tabs", false));
        MainActivity main = start();
        assertEquals(HOME, current(main).getLastLoadedUrl());
        assertNotNull(current(main).getJavascriptInterface("androidJs"));
        assertEquals("1", main.tabCount.getText().toString());
        // The home page gets level 0, the same level updateSecurityIcon gives an http address in
        // the navigation test.
        assertEquals(0, main.securityIcon.getDrawable().getLevel());
        // a changed setting survives the next start
        prefs().edit().putBoolean("exit_dialog", false).putString("url_contents", "url").commit();
        restartProcess();
        assertFalse(prefs().getBoolean("exit_dialog", true));
        assertEquals("url", prefs().getString("url_contents", ""));
    }

    @Test
    public void restoresSavedTabsWhenRestoreTabsIsOn() {
        MainActivity main = start();
        // Two more tabs are opened and the second of the three is made current, so the restore
        // must bring back three tabs with the middle one selected.
        TabManager.getInstance(main).openUrl("https://example.org/a", true, null, false);
        TabManager.getInstance(main).openUrl("example.com", true, null, false);
        TabManager.getInstance(main).switchTab(1);
        restartProcess();
        main = start();
        assertEquals(3, PendingQueue.items.size());
        assertEquals("3", main.tabCount.getText().toString());
        BrowserTab currentTab = TabManager.getInstance(main).getCurrentTab();
        assertEquals(PendingQueue.items.get(1), currentTab);
        assertEquals("https://example.org/a", shadowOf(currentTab).getLastLoadedUrl());
        // Level 2 matches the level an https page gets in the navigation test.
        assertEquals(2, main.securityIcon.getDrawable().getLevel());
        // the others load only when switched to
        BrowserTab other = (BrowserTab) PendingQueue.items.get(2);
        assertNull(shadowOf(other).getLastLoadedUrl());
        assertEquals("http://example.com", other.getTabUrl());

        // With restore_tabs off, the next start has a single tab on the home page.
        prefs().edit().putBoolean("restore_tabs", false).commit();
        restartProcess();
        main = start();
        assertEquals(1, PendingQueue.items.size());
        assertEquals(HOME, current(main).getLastLoadedUrl());
    }

    @Test
    public void searchButtonOpensSearchAndFlagsAreHonoured() {
        MainActivity main = start();
        main.findViewById(R.id.nav_search).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), request.getComponent().getClassName());

        // unchanged text opens nothing
        receive(main, request, "other.com", false);
        // The tab count and the home page are unchanged after the result.
        assertEquals(1, PendingQueue.count());
        assertEquals(HOME, current(main).getLastLoadedUrl());

        // new-tab and incognito flags
        TabManager.getInstance(main).openUrl("example.net", true, null, false);
        assertEquals("2", main.tabCount.getText().toString());
        // Opening HOME as incognito adds a third tab marked incognito whose WebView still loads
        // the home page.
        TabManager.getInstance(main).openUrl(HOME, true, null, true);
        assertEquals("3", main.tabCount.getText().toString());
        assertTrue(TabManager.getInstance(main).getCurrentTab().incognito);
        assertEquals(HOME, current(main).getLastLoadedUrl());
        TabManager.getInstance(main).openUrl("example.com", true, null, true);
        assertTrue(TabManager.getInstance(main).getCurrentTab().incognito);
    }

    /**
     * Packs the extras the search screen returns, textSearch and isSearch, and delivers them to
     * the given request as RESULT_OK.
     */
    private static void receive(MainActivity main, Intent request, String text, boolean isSearch) {
        Intent data = new Intent().putExtra("textSearch", text).putExtra("isSearch", isSearch);
        shadowOf(main).receiveResult(request, MainActivity.RESULT_OK, data);
    }

    @Test
    public void navigationAndTitleSecurityProgressState() {
        MainActivity main = start();
        TabManager tabs = TabManager.getInstance(main);
        BrowserTab tab = tabs.getCurrentTab();
        // false for the new-tab flag loads into the current tab, so tab remains the one whose
        // client is read.
        tabs.openUrl("https://example.org/", false, null, false);
        WebChromeClient chrome = shadowOf(tab).getWebChromeClient();

        chrome.onProgressChanged(tab, 40);
        // The refresh button shows level 1 while loading and level 0 once progress reaches 100, at
        // which point the progress bar is hidden.
        assertEquals(1, main.refreshButton.getDrawable().getLevel());
        assertEquals(View.VISIBLE, main.webProgress.getVisibility());
        assertEquals(40, main.webProgress.getProgress());
        chrome.onProgressChanged(tab, 100);
        assertEquals(0, main.refreshButton.getDrawable().getLevel());
        assertEquals(View.GONE, main.webProgress.getVisibility());

        chrome.onReceivedTitle(tab, "Example");
        assertEquals("Example", main.addressBar.getText().toString());
        assertEquals(2, main.securityIcon.getDrawable().getLevel());
        // urlContents picks what the address bar shows: "domain" gives only the host, "url" the
        // full address.
        AppState.getInstance().urlContents = "domain";
        tabs.updateTitle("Example", "http://example.org/p");
        assertEquals("example.org", main.addressBar.getText().toString());
        AppState.getInstance().urlContents = "url";
        tabs.updateTitle("Example", "http://example.org/p");
        assertEquals("http://example.org/p", main.addressBar.getText().toString());
        tabs.updateSecurityIcon("http://example.org/p");
        assertEquals(0, main.securityIcon.getDrawable().getLevel());
        tabs.updateSecurityIcon("ftp://example.org/p");
        assertEquals(1, main.securityIcon.getDrawable().getLevel());

        // Two history entries give goBack and goForward somewhere to go; the shadow only counts
        // the calls.
        shadowOf(tab).pushEntryToHistory(HOME);
        shadowOf(tab).pushEntryToHistory("https://example.org/");
        main.findViewById(R.id.nav_back).performClick();
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        main.findViewById(R.id.nav_forward).performClick();
        assertEquals(1, shadowOf(tab).getGoForwardInvocations());
        main.findViewById(R.id.nav_home).performClick();
        assertEquals(HOME, shadowOf(tab).getLastLoadedUrl());
        // A long press on the tabs button is handled and opens a second tab.
        assertTrue(main.findViewById(R.id.nav_tabs).performLongClick());
        assertEquals("2", main.tabCount.getText().toString());
        // menu row 15 shows the alternate panel; its button brings the browser back
        main.mainLayout.content.mainPanel.setVisibility(View.GONE);
        main.mainLayout.altPanel.setVisibility(View.VISIBLE);
        main.findViewById(R.id.switch_page_button).performClick();
        assertEquals(View.VISIBLE, main.mainLayout.content.mainPanel.getVisibility());
        assertEquals(View.GONE, main.mainLayout.altPanel.getVisibility());
    }

    @Test
    public void backKeyLeavesVideoThenHistory() {
        MainActivity main = start();
        TabManager.getInstance(main).openUrl("https://example.org/", false, null, false);
        BrowserTab tab = TabManager.getInstance(main).getCurrentTab();
        shadowOf(tab).pushEntryToHistory(HOME);
        shadowOf(tab).pushEntryToHistory("https://example.org/");
        // An array lets the lambda record that the hide callback ran.
        boolean[] hidden = {false};
        shadowOf(tab).getWebChromeClient().onShowCustomView(new View(main), () -> hidden[0] = true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only leaves the custom view shown by onShowCustomView; goBack runs
        // on the second press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(hidden[0]);
        assertEquals(0, shadowOf(tab).getGoBackInvocations());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
    }

    @Test
    public void swipesMoveBarsAndOrientationLockFollowsAutoRotate() {
        // With full_screen_option on and the lock set to "h", the start requests landscape; once
        // auto-rotate turns on, the lock becomes sensor landscape.
        prefs().edit().putBoolean("full_screen_option", true).putBoolean("fullscreen", true)
                .putString("vertical_screen_lock", "h").commit();
        MainActivity main = start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        Settings.System.putInt(main.getContentResolver(), "accelerometer_rotation", 1);
        // Writing the setting alone is not observed; the change reaches the activity through
        // notifyChange on the setting's URI, and idle delivers it.
        main.getContentResolver().notifyChange(Settings.System.getUriFor("accelerometer_rotation"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        // dark mode from the menu: AppCompat's night mode, the screen and its tabs stay
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        AppState.getInstance().darkMode = true;
        main.applyDarkMode();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertFalse(main.isDestroyed());

        BrowserTab tab = TabManager.getInstance(main).getCurrentTab();
        // The bars' tags hold their full heights, and swipes restore exactly those values.
        int top = (Integer) main.topLayout.getTag();
        assertTrue(top > 0);
        // An upward swipe from 400 to 100 hides both bars, and the reverse swipe restores them.
        swipe(tab, 400, 100);
        assertEquals(0, main.topLayout.getHeight());
        assertEquals(0, main.bottomLayout.getHeight());
        swipe(tab, 100, 400);
        assertEquals(top, main.topLayout.getHeight());
        assertEquals((int) (Integer) main.bottomLayout.getTag(), main.bottomLayout.getHeight());
        // turning the option off (as the settings page does) brings a hidden top bar back
        swipe(tab, 400, 100);
        prefs().edit().putBoolean("full_screen_option", false).commit();
        AppState.getInstance().fullScreenLoaded = true;
        // With fullScreenLoaded set, running DeferredAction with 2 applies the option just turned
        // off, after which an upward swipe leaves the top bar at full height.
        new DeferredAction(TabManager.getInstance(main), 2).run();
        swipe(tab, 400, 100);
        assertEquals(top, main.topLayout.getHeight());
    }

    /**
     * Down and up are 50 ms apart at x 50; idling 500 ms lets any bar animation finish before
     * heights are read.
     */
    private static void swipe(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void exitClearsChosenDataAndFinishes() {
        // Only history and the web cache are chosen for clearing, so the cookie must survive the
        // exit.
        prefs().edit().putBoolean("clean_history", true).putBoolean("clean_web_cache", true).commit();
        MainActivity main = start();
        HistoryStore.saveRecord(new HistoryEntry("t", "http://a.com/"), "history");
        CookieManager.getInstance().setCookie("http://a.com/", "k=v");
        // Back on a tab with no history brings up the exit dialog, and its positive button clears
        // the chosen data and finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, HistoryStore.loadRecords("history").size());
        assertTrue(current(main).wasClearCacheCalled());
        assertNotNull(CookieManager.getInstance().getCookie("http://a.com/"));
        assertTrue(main.isFinishing());
        // Exiting also kills the process; ShadowProcess records the kill instead of carrying it
        // out.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
