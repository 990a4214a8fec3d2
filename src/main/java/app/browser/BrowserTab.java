/*
 * Implements one browser tab as a WebView, built inside a MainActivity (the context is cast to
 * it). The constructor sends touches through TouchHandler to FullscreenLayouts and to a
 * GestureDetector backed by WebGestureListener and LongPressHandler. It then attaches
 * BrowserWebClient, BrowserChromeClient and DownloadStartListener, fixes the base WebSettings, and
 * calls applySettings for the ones that come from preferences. The custom-view fields are filled
 * by BrowserChromeClient.onShowCustomView and cleared by exitCustomView. The random uuid
 * identifies the tab when it is compared with TabManager's current tab.
 */
package app.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.ForceDark;

import com.privoto.didu.MainActivity;
import com.privoto.didu.R;

import java.util.UUID;

import app.browser.ui2.AppState;
import app.browser.ui2.FullscreenLayouts;
import app.browser.ui2.SharedState;
import app.browser.ui2.WebGestureListener;
import web.LongPressHandler;

public final class BrowserTab extends WebView {

    public static final int defaultMode;
    public final FrameLayout videoContainer;
    public boolean inCustomView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int savedOrientation;
    public View customView;

    public String title;
    public String url;
    public boolean incognito;
    public boolean loaded = false;
    /**
     * A random value per instance; the equality checks against the current tab rely on it being
     * unique to this tab.
     */
    public final UUID uuid = UUID.randomUUID();
    public final TabManager tabController;
    public final Context context;
    public final FullscreenLayouts fullscreenLayouts;
    public final GestureDetector gestureDetector;

    public BrowserTab(Context context) {
        super(context);
        this.context = context;
        this.tabController = TabManager.getInstance(context);

        LongPressHandler gh = new LongPressHandler(this.tabController);

        WebGestureListener wgl = new WebGestureListener();
        // The listener is armed for a long press and tied to this WebView and to the
        // LongPressHandler, which reports to the tab controller.
        wgl.longPressPending = true;
        wgl.webView = this;
        wgl.handler = gh;

        this.gestureDetector = new GestureDetector(context, wgl);

        LinearLayout topLayout = ((MainActivity) context).topLayout;
        LinearLayout bottomLayout = ((MainActivity) context).bottomLayout;

        this.fullscreenLayouts = new FullscreenLayouts(topLayout, bottomLayout);

        this.setOnTouchListener(new TouchHandler(0, this));

        BrowserWebClient client = new BrowserWebClient(this);
        this.setWebViewClient(client);

        BrowserChromeClient chrome = new BrowserChromeClient();
        chrome.tab = this;
        this.setWebChromeClient(chrome);

        this.setDownloadListener(new DownloadStartListener());

        WebSettings settings = this.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setGeolocationDatabasePath(context.getFilesDir().toString());
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);

        // applySettings runs after the fixed settings, so its preference-driven values overwrite
        // any overlapping ones. It can be called again later to reapply changed preferences.
        applySettings();

        this.inCustomView = false;
        // videoContainer must be found in the activity's layout before any custom view is shown,
        // because onShowCustomView adds views to it.
        this.videoContainer = ((MainActivity) context).findViewById(R.id.video_container);
    }

    /**
     * Reads the preferences again on every call and writes them to this tab's WebSettings, so
     * calling it a second time picks up changed values.
     */
    public final void applySettings() {
        SharedState prefs = SharedState.getInstance();
        WebSettings settings = this.getSettings();

        boolean loadImages = prefs.getBooleanPref("load_images", true);
        settings.setLoadsImagesAutomatically(loadImages);

        boolean openNewTab = prefs.getBooleanPref("open_new_tab", true);
        settings.setSupportMultipleWindows(openNewTab);

        boolean locationEnabled = prefs.getBooleanPref("location", true);
        settings.setGeolocationEnabled(locationEnabled);

        AppState appState = AppState.getInstance();
        // 0 means the zoom is not cached yet, so the "font" index is looked up once, e.g. index 2
        // picks textSizes[2]. An out-of-range index throws ArrayIndexOutOfBoundsException.
        int fontSize = appState.textSizeIndex;
        if (fontSize == 0) {
            SharedPreferences sp = (SharedPreferences) prefs.delegate;
            int fontIndex = sp.getInt("font", 0);
            int[] zoomLevels = appState.textSizes;
            fontSize = zoomLevels[fontIndex];
            appState.textSizeIndex = fontSize;
        }
        settings.setTextZoom(fontSize);

        settings.setUseWideViewPort(true);

        boolean jsEnabled = prefs.getBooleanPref("javascript", true);
        settings.setJavaScriptCanOpenWindowsAutomatically(jsEnabled);

        String ua;
        // Desktop mode uses a fixed desktop user-agent string. Otherwise AppState supplies one,
        // and an empty string makes WebView use its default agent.
        boolean isDesktop = AppState.getInstance().isPcMode();
        if (isDesktop) {
            ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36";
        } else {
            ua = AppState.getInstance().getUserAgentString();
            if (ua.isEmpty()) {
                ua = "";
            }
        }
        settings.setUserAgentString(ua);

        boolean modernSettings = AppState.getInstance().isDarkMode();
        int sdk = Build.VERSION.SDK_INT;
        // With dark mode on, API 33 and above use AlgorithmicDarkening and API 29 to 32 use
        // ForceDark. With it off, the matching disable call runs. Below API 29 neither path does
        // anything.
        if (modernSettings && sdk >= 29) {
            if (sdk >= 33) {
                androidx.activity.AlgorithmicDarkening.enable(settings);
            } else {
                ForceDark.on(settings);
            }
        } else {
            int sdk2 = Build.VERSION.SDK_INT;
            if (sdk2 >= 33) {
                androidx.activity.AlgorithmicDarkening.disable(settings);
            } else if (sdk2 >= 29) {
                ForceDark.off(settings);
            }
        }

        AppState.getInstance().getClass();
        SharedPreferences sp2 = (SharedPreferences) prefs.delegate;
        // A "no_pic" value of "no" blocks network images and "default" unblocks them. Any other
        // value leaves the current block setting as it is.
        String noPic = sp2.getString("no_pic", "default");
        if (noPic.equals("no")) {
            settings.setBlockNetworkImage(true);
        } else {
            AppState.getInstance().getClass();
            SharedPreferences sp3 = (SharedPreferences) prefs.delegate;
            String val3 = sp3.getString("no_pic", "default");
            if (val3.equals("default")) {
                settings.setBlockNetworkImage(false);
            }
        }

        // Zoom support follows the "force_zoom" preference, which defaults to true.
        boolean forceZoom = prefs.getBooleanPref("force_zoom", true);
        settings.setSupportZoom(forceZoom);
    }

    /**
     * Undoes onShowCustomView in reverse: it hides the container, shows the WebView again, removes
     * the view, notifies the stored callback and clears the fields. It then restores the
     * orientation saved on entry and leaves fullscreen. It does nothing when no custom view is
     * showing.
     */
    public final void exitCustomView() {
        View view = this.customView;
        if (view == null) {
            return;
        }

        FrameLayout vc = this.videoContainer;
        vc.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);

        vc.removeView(view);

        WebChromeClient.CustomViewCallback cb = this.customViewCallback;
        // customViewCallback is set together with customView in onShowCustomView, so it is present
        // whenever this line is reached.
        cb.onCustomViewHidden();
        this.customView = null;
        this.inCustomView = false;

        MainActivity activity = (MainActivity) this.context;
        int origOrientation = this.savedOrientation;
        activity.setRequestedOrientation(origOrientation);

        AppState.getInstance().getClass();
        AppState.setFullScreen(activity, false);
    }

    public final void updateTitleAndUrl(String title, String url) {
        // The built-in home page reports this as its title, and it is shown under the localized
        // default title instead.
        String defaultTitle = "index.html#/index";
        if (defaultTitle.equals(title)) {
            Context ctx = this.context;
            String t2 = ctx.getString(R.string.title_default);
            title = t2;
        }

        TabManager tm = this.tabController;
        // The toolbar title and the security icon change only while this tab is the current one,
        // compared by UUID, so background tabs do not overwrite the visible bar.
        BrowserTab currentTab = tm.getCurrentTab();
        if (currentTab != null) {
            UUID currentUuid = currentTab.getUuid();
            UUID thisUuid = this.getUuid();
            if (currentUuid.equals(thisUuid)) {
                tm.updateTitle(title, url);
            }
        }

        BrowserTab current2 = tm.getCurrentTab();
        if (current2 != null) {
            UUID u2 = current2.getUuid();
            UUID myUuid = this.getUuid();
            if (u2.equals(myUuid)) {
                tm.updateSecurityIcon(url);
            }
        }
    }

    public TabManager getTabController() {
        return this.tabController;
    }

    public String getTabTitle() {
        return this.title;
    }

    public String getTabUrl() {
        return this.url;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public void setTabTitle(String title) {
        this.title = title;
    }

    public void setTabUrl(String url) {
        this.url = url;
    }

    static {
        defaultMode = 0;
    }
}
