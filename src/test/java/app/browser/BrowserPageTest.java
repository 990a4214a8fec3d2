/*
 * Robolectric tests that drive a started activity's current tab through its own WebViewClient and
 * WebChromeClient callbacks. Each test then checks the dialogs, intents, tabs, history and
 * preferences that path leaves behind. Page-side handler stubs record into the shared got list, so
 * one list comparison checks both which handlers ran and their order. Dialogs are reached as
 * ShadowAlertDialog's latest dialog, and the main looper is idled after each click so that posted
 * work has run before any assertion.
 */
package app.browser;

import static android.os.Looper.getMainLooper;
import static com.privoto.didu.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.privoto.didu.MainActivity;
import com.privoto.didu.MainActivityTest;
import com.privoto.didu.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.browser.ui2.AppState;
import app.browser.ui2.SharedState;
import app.history.HistoryEntry;
import app.history.HistoryStore;
import model.DownloadTask;
import web.LongPressHandler;

/** Page events and dialogs, through the tab's own clients. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {
    private MainActivity main;
    private TabManager tabs;
    private BrowserTab tab;
    /**
     * Cleared with each new test instance; handler stubs append in call order.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        // The activity is started only after restartProcess has run, so each test begins from that
        // process state.
        MainActivityTest.restartProcess();
        main = MainActivityTest.start();
        tabs = TabManager.getInstance(main);
        tab = tabs.getCurrentTab();
    }

    /**
     * Presses a button on the newest dialog, then drains the main looper so that work posted by
     * the click has finished; the dialog is returned so its message can still be read.
     */
    private AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void dialogButtonsReachTheirHandlers() {
        // The client comes from the tab's shadow, so the test exercises the handlers the app
        // installed on the tab.
        BrowserWebClient client = (BrowserWebClient) shadowOf(tab).getWebViewClient();
        SslErrorHandler ssl = new SslErrorHandler() {
            public void proceed() { got.add("proceed"); }
            public void cancel() { got.add("cancel"); }
        };
        // The page is on bad.example while the error names cdn.example, so the dialog is shown to
        // report the failing resource's host.
        tab.loadUrl("https://bad.example/");
        // a sub-resource's error names its own host
        SslError error = new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://cdn.example/a.js");
        client.onReceivedSslError(tab, ssl, error);
        // The positive button must reach proceed; the message is read from the dialog's shadow
        // after the click.
        String message = shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getMessage().toString();
        assertTrue(message.contains("cdn.example") && message.contains(main.getString(R.string.ssl_error_expired)));
        // The same error is raised again to check that the negative button reaches cancel.
        client.onReceivedSslError(tab, ssl, error);
        click(DialogInterface.BUTTON_NEGATIVE);

        HttpAuthHandler auth = new HttpAuthHandler() {
            public void proceed(String user, String password) { got.add(user + "/" + password); }
            public void cancel() { got.add("auth cancel"); }
        };
        client.onReceivedHttpAuthRequest(tab, auth, "bad.example", "realm");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.httpauth_username)).setText(" ann ");
        ((EditText) dialog.findViewById(R.id.httpauth_password)).setText(" pw 1 ");
        // Both fields were set with spaces around them; the later expected entry shows that the
        // ends are trimmed while the space inside the password is kept.
        click(DialogInterface.BUTTON_POSITIVE);
        client.onReceivedHttpAuthRequest(tab, auth, "bad.example", "realm");
        click(DialogInterface.BUTTON_NEGATIVE);

        // what 0 marks the dont-resend message and 1 the resend message, so the recorded text
        // shows which one each button sent.
        Handler target = new Handler(getMainLooper(), msg -> got.add(msg.what == 1 ? "resend" : "no resend"));
        client.onFormResubmission(tab, Message.obtain(target, 0), Message.obtain(target, 1));
        click(DialogInterface.BUTTON_POSITIVE);
        client.onFormResubmission(tab, Message.obtain(target, 0), Message.obtain(target, 1));
        click(DialogInterface.BUTTON_NEGATIVE);
        // Six entries in this exact order: each dialog reached only the handler method for the
        // button pressed.
        assertEquals(List.of("proceed", "cancel", "ann/pw 1", "auth cancel", "resend", "no resend"), got);
    }

    /** Sends the reply requestFocusNodeHref gives and returns the link menu's list. */
    private ListView menu(String key, String url) {
        // A down event at x 50, y 60 goes in obj, where LongPressHandler reads it; the y is
        // checked again when copy-link replays the touch.
        Message msg = new LongPressHandler(tabs).obtainMessage(0, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
        // Only one key is set, so "url" builds the link menu and "src" builds the image menu with
        // its download row.
        msg.getData().putString(key, url);
        // The message is queued on the main looper; idling runs handleMessage before the newest
        // dialog is fetched.
        msg.sendToTarget();
        shadowOf(getMainLooper()).idle();
        return ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
    }

    /**
     * Clicks every row whose label equals the given string, then idles so the item's work
     * completes; a label that is missing clicks nothing and leaves later assertions to fail.
     */
    private void choose(ListView list, int item) {
        String text = main.getString(item);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                // performItemClick reaches the listener that LongPressHandler set on the list
                // view.
                list.performItemClick(list, i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void linkMenuItemsDoTheirWork() throws Exception {
        String link = "https://example.org/a";
        // A plain link gives open, copy, new tab, share and copy link: five rows.
        assertEquals(5, menu("url", link).getCount());
        // A fresh menu is built for each choice, so every item starts from the same dialog state.
        choose(menu("url", link), R.string.action_copy);
        assertEquals(link, main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        choose(menu("url", link), R.string.menu_share);
        // Share starts a chooser, so the link is in the wrapped EXTRA_INTENT rather than in the
        // started intent itself.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
        choose(menu("url", link), R.string.action_new_tab);
        // New tab stays in the background: the current tab is unchanged, while the tab at index 1
        // has loaded the link.
        assertEquals(tab, tabs.getCurrentTab());
        assertEquals(link, shadowOf((BrowserTab) PendingQueue.items.get(1)).getLastLoadedUrl());

        List<MotionEvent> touches = new ArrayList<>();
        choose(menu("url", link), R.string.rm_link_copy_link_title);
        // Copy link first runs a script on the page that removes the href attribute.
        assertTrue(shadowOf(tab).getLastEvaluatedJavascript().contains("removeAttribute('href')"));
        // The touch listener is installed before the script callback fires, so every replayed
        // event is captured.
        tab.setOnTouchListener((view, event) -> touches.add(MotionEvent.obtain(event)));
        // Answering the script's callback, with a null result, starts the touch replay.
        shadowOf(tab).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        // Two seconds of looper time let delayed events, such as the release, run.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
        // The down event is replayed at the long press's y of 60.
        assertEquals(60f, touches.get(0).getY(), 0f);
        assertEquals(MotionEvent.ACTION_UP, touches.get(1).getAction());

        choose(menu("url", link), R.string.action_open);
        // Open adds a third tab and makes it current with the link loaded.
        assertEquals(3, PendingQueue.count());
        assertEquals(link, shadowOf(tabs.getCurrentTab()).getLastLoadedUrl());

        // A local server on a free port (0) answers every path with one byte, so the download has
        // a real response to fetch.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> { x.sendResponseHeaders(200, 1); x.getResponseBody().write(1); x.close(); });
        server.start();
        ListView image = menu("src", "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.bin");
        // src gives the image menu: the five link rows plus download.
        assertEquals(6, image.getCount());
        choose(image, R.string.action_download);
        List<?> tasks = AppState.getInstance().downloadManager.tasks;
        // an image's .bin name becomes the MD5 of the .png name
        assertTrue(((DownloadTask) tasks.get(tasks.size() - 1)).fileName.matches("[0-9a-f]{32}\\.png"));
        // stop(1) waits at most one second for running exchanges before closing.
        server.stop(1);
    }

    /**
     * Minimal open-mode FileChooserParams that accept a single MIME type; createIntent returns a
     * GET_CONTENT intent for that type.
     */
    private static WebChromeClient.FileChooserParams params(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(type); }
        };
    }

    /**
     * Opens the chooser through the tab's own chrome client, which must return true. Item -1 skips
     * the source dialog; any other value clicks that row. Returns the next activity started for a
     * result, or null when none was started.
     */
    private ShadowActivity.IntentForResult choose(ValueCallback<Uri[]> callback, String type, int item) {
        assertTrue(shadowOf(tab).getWebChromeClient().onShowFileChooser(tab, callback, params(type)));
        if (item >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            shadowOf(getMainLooper()).idle();
        }
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void fileChooserPathsAnswerThePage() {
        ValueCallback<Uri[]> callback = value -> got.add(value == null ? "null" : value[0]);
        Uri picked = Uri.parse("content://media/1");
        ShadowActivity.IntentForResult picker = choose(callback, "*/*", -1);
        assertEquals(128, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // RESULT_OK with data delivers the picked Uri to the callback, which becomes got's first
        // entry.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // For images, row 1 is the gallery: ACTION_PICK on external images, still with request
        // 128.
        ShadowActivity.IntentForResult gallery = choose(callback, "image/*", 1);
        assertEquals(128, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // Cancelling answers the page with null, recorded as "null".
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);

        // Row 2 starts no activity and leaves no pending callback, yet it still answers the page:
        // got receives its second "null".
        assertNull(choose(callback, "image/*", 2));
        assertNull(SharedState.pendingCallback);

        // With the CAMERA permission granted, row 0 starts an image capture with request 129.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = choose(callback, "image/*", 0);
        assertEquals(129, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a content Uri under the app's file provider authority.
        assertEquals("content", output.getScheme());
        assertEquals("com.privoto.didu.fileProvider", output.getAuthority());
        // Three answers only: the camera request has not returned, so it adds nothing.
        assertEquals(List.of(picked, "null", "null"), got);
    }

    @Test
    public void geolocationAskedOnlyForTheCurrentTabWithLocationOn() {
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> got.add(origin + allow);
        // For the current tab the prompt is shown as a snackbar, and nothing is answered until its
        // action is clicked.
        shadowOf(tab).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.example", callback);
        shadowOf(getMainLooper()).idle();
        assertTrue(got.isEmpty());
        // The snackbar action grants, recorded as the origin followed by true.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        tabs.openNewTab("https://other.example/");
        // The tab at index 1 is not current, so it is denied at once without any prompt.
        shadowOf((BrowserTab) PendingQueue.items.get(1)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://bg.example", callback);
        prefs().edit().putBoolean("location", false).commit();
        // With location switched off, the current tab is denied too.
        shadowOf(tab).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://off.example", callback);
        assertEquals(List.of("https://map.exampletrue", "https://bg.examplefalse", "https://off.examplefalse"), got);
    }

    @Test
    public void fullscreenVideoShowsAndHidesRestoringOrientation() {
        // Portrait is set first so that its restoration can be checked after hiding.
        main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WebChromeClient chrome = shadowOf(tab).getWebChromeClient();
        List<String> hidden = new ArrayList<>();
        View video = new View(main);
        chrome.onShowCustomView(video, () -> hidden.add("video"));
        // A second custom view arrives while the first is showing; by the end both hide callbacks
        // have run, the second's first.
        chrome.onShowCustomView(new View(main), () -> hidden.add("second"));
        assertEquals(View.GONE, tab.getVisibility());
        assertEquals(tab.videoContainer, video.getParent());
        assertEquals(View.VISIBLE, tab.videoContainer.getVisibility());
        // Showing forces landscape and sets the fullscreen system-UI flag.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        chrome.onHideCustomView();
        // One hide call runs both callbacks, in this order.
        assertEquals(List.of("second", "video"), hidden);
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals(View.GONE, tab.videoContainer.getVisibility());
        // On hide the video view is detached from the container.
        assertEquals(null, video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void windowOpenAddsTabRightAfterTheCurrentOne() {
        // A second tab exists first, so the new tab landing right after the current one differs
        // from it landing at the end.
        tabs.openNewTab("https://last.example/");
        // WebViewTransport is an inner class of WebView, so it is created through the tab
        // instance.
        WebView.WebViewTransport transport = tab.new WebViewTransport();
        Message message = Message.obtain(new Handler(getMainLooper()), 0, transport);
        // isDialog false, user gesture true; returning true means the client takes the message and
        // fills the transport with the new WebView.
        assertTrue(shadowOf(tab).getWebChromeClient().onCreateWindow(tab, false, true, message));
        assertEquals(3, PendingQueue.count());
        // The new tab sits at index 1, ahead of last.example, and is both the transport's view and
        // the current tab.
        assertEquals(PendingQueue.items.get(1), transport.getWebView());
        assertEquals(transport.getWebView(), tabs.getCurrentTab());
    }

    /**
     * Builds a main-frame GET request with a user gesture and asks the tab's client whether to
     * override it; false means the WebView loads the address itself.
     */
    private boolean open(String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        return shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, request);
    }

    @Test
    public void otherSchemesGoToOtherApps() throws Exception {
        // https stays in the WebView.
        assertFalse(open("https://example.org/"));
        // mailto is handed to another app: the address goes into the EXTRA_EMAIL array and the
        // subject query into EXTRA_SUBJECT.
        assertTrue(open("mailto:ann@example.org?subject=Hi"));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("ann@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mailto path also reloads the tab exactly once.
        assertEquals(1, shadowOf(tab).getReloadInvocations());

        String scan = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";
        assertTrue(open(scan));
        // While no app handles zxing, the store page for the intent's package opens instead.
        assertEquals("market://details?id=com.example.scanner", shadowOf(main).getNextStartedActivity().getDataString());

        ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.Scan");
        // Registering a browsable zxing activity makes the intent resolvable from here on.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("zxing");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        // third_party_app off (the default): asked first
        assertTrue(open(scan));
        // Nothing starts until the confirmation dialog's positive button is pressed.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("zxing://scan/", shadowOf(main).getNextStartedActivity().getDataString());
        prefs().edit().putBoolean("third_party_app", true).commit();
        assertTrue(open(scan));
        // With third_party_app on, the intent starts without asking and is targeted at the scanner
        // package.
        assertEquals("com.example.scanner", shadowOf(main).getNextStartedActivity().getPackage());
    }

    /**
     * Sets the tab's incognito flag, makes the shadow fire the page-load callbacks, loads the URL
     * and idles, so the client's finish handling runs for that URL.
     */
    private void finish(boolean incognito, String url) {
        tab.setIncognito(incognito);
        shadowOf(tab).performSuccessfulPageLoadClientCallbacks();
        tab.loadUrl(url);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void historyRecordedWhenAPageFinishes() {
        finish(false, "https://example.org/a");
        // A page in an incognito tab is not recorded.
        finish(true, "https://example.org/private");
        // Local file pages are not recorded, nor is the bundled asset page that follows.
        finish(false, "file:///sdcard/page.html");
        finish(false, "file:///android_asset/dist/index.html#/index");
        // The global incognito_mode preference stops recording even for a normal tab.
        prefs().edit().putBoolean("incognito_mode", true).commit();
        finish(false, "https://example.org/b");
        List<?> history = HistoryStore.loadRecords("history");
        // Only the first page, a normal https page, passes every rule.
        assertEquals(1, history.size());
        assertEquals("https://example.org/a", ((HistoryEntry) history.get(0)).url);
    }
}
