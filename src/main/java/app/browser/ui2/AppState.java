/*
 * Holds process-wide browser settings in one lazily created AppState, plus static helpers for
 * window flags, dialogs, the clipboard, sharing and file deletion. Most settings are read from
 * preferences through SharedState on first use and then cached. For a boolean, a *Loaded flag
 * starts true, the getter reads the preference and clears the flag, so a later preference change
 * is seen only after the flag is set back to true. For a string, the cache is re-read only once it
 * is emptied. Search engines come from two resource string arrays paired by index. initDownloader
 * shares one download manager with DownloadService.
 */
package app.browser.ui2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.privoto.didu.MyApplication;
import com.ixuea.android.downloader.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.DownloadConfig;
import downloads.DownloadManager;

import org.json.JSONArray;

public final class AppState {
    /**
     * Set by the first getInstance call; assigning null makes the next call build a fresh object
     * with every field back at its default.
     */
    public static AppState instance;
    public DownloadManager downloadManager;
    public JSONArray searchEngineNames;
    public String currentTitle = "";
    public String urlContents = "";
    public String userAgentString = "";
    public String userAgentKey = "";
    public String defaultUserAgent = "default";
    public String searchUrl = "";
    /**
     * The five keys getUserAgentString recognises; the stored "ua" preference is expected to be
     * one of them.
     */
    public final String[] userAgentKeys = {"default", "android", "iphone", "ipad", "desktop"};
    /**
     * MenuEntry objects appended by addShortcut in call order; duplicates are kept.
     */
    public final ArrayList shortcuts = new ArrayList();
    /**
     * SearchEngine objects from loadSearchEngines; the "search" preference is an index into this
     * list.
     */
    public final ArrayList searchEngines = new ArrayList();
    public final int[] textSizes = {60, 80, 100, 120, 140, 160, 180};
    public int textSizeIndex = 0;
    public boolean tabEnabled = false;
    public boolean restorePending = true;
    public String verticalScreenLock = "";
    // set by the settings page when the tabs' web settings must be applied again
    public boolean settingsChanged = false;
    /**
     * Each *Loaded flag marks its paired value as stale: while it is true the getter re-reads the
     * preference, then clears it. fullScreenLoaded and fullScreenOption are read by
     * FullscreenLayouts rather than by a getter here.
     */
    public boolean fullscreenLoaded = true;
    public boolean darkModeLoaded = true;
    public boolean darkMode = false;
    public boolean pcModeLoaded = true;
    public boolean pcMode = true;
    public boolean fullScreenLoaded = true;
    public boolean fullScreenOption = false;
    public boolean fullscreen = false;
    public boolean desktopFlag = true;
    public boolean reserved = true;
    public boolean optionalFlag = false;
    public boolean auxiliaryFlag = false;
    public boolean menuDirty = false;
    public boolean tabMenuDirty = false;
    public String imageSetting = "default";

    /**
     * Fullscreen applies when forceFullScreen is true or the cached fullscreen preference is on.
     * It ORs fixed flags into the decor view's current visibility; leaving clears only 0x606, so
     * the 0x1100 bits of the set mask stay on. On Android P and later the cutout mode changes too,
     * and the attributes must be written back with setAttributes to take effect.
     */
    public static void setFullScreen(Activity activity, boolean forceFullScreen) {
        boolean ok = false;
        if (forceFullScreen || getInstance().isFullscreen()) {
            ok = true;
        }
        View decorView = activity.getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (ok) {
            systemUiVisibility |= 0x1706;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                androidx.emoji2.text.DisplayCutoutHelper.allowShortEdges(attributes);
                activity.getWindow().setAttributes(attributes);
            }
        } else {
            systemUiVisibility &= ~0x606;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                androidx.emoji2.text.DisplayCutoutHelper.useDefault(attributes);
                activity.getWindow().setAttributes(attributes);
            }
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * Copies the trimmed text under a null label and shows a short toast from a string resource;
     * text must not be null because trim is called on it.
     */
    public static void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, text.trim()));
        Toast.makeText(context, 2131755246, 0).show();
    }

    /**
     * Offers the URL as plain text to the apps chosen in the system's share chooser.
     */
    public static void shareUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Deletes depth first, so each directory is already empty when its own delete runs. The first
     * failure returns false at once and leaves the remaining entries; a path that does not exist
     * returns false from delete.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (String name : file.list()) {
                if (!deleteRecursively(new File(file, name))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public static AppState getInstance() {
        AppState appState = instance;
        if (appState != null) {
            return appState;
        }
        AppState appState2 = new AppState();
        instance = appState2;
        return appState2;
    }

    /**
     * Reads the system UiModeManager through ShellController's first activity, not the dark_modes
     * preference; 2 is UiModeManager.MODE_NIGHT_YES, so auto or unset modes return false.
     */
    public static boolean isNightMode() {
        UiModeManager uiModeManager = (UiModeManager) ShellController.getInstance().getFirstActivity().getSystemService("uimode");
        return uiModeManager != null && uiModeManager.getNightMode() == 2;
    }

    /**
     * Sizes the dialog to 85 percent of the screen's shorter side, so the width is the same in
     * either orientation; for example 1080 by 2340 gives 918 px. A dialog with no window is left
     * unchanged.
     */
    public static void setDialogWidth(Context context, AlertDialog alertDialog) {
        DisplayMetrics widthMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(widthMetrics);
        int widthPixels = widthMetrics.widthPixels;
        DisplayMetrics heightMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(heightMetrics);
        int min = Math.min(widthPixels, heightMetrics.heightPixels);
        if (alertDialog.getWindow() != null) {
            Window window = alertDialog.getWindow();
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) (((float) min) * 0.85f);
            window.setAttributes(attributes);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Paints the status and navigation bars in the theme's statusBarColor, or 0 when the attribute
     * is absent. The visibility is replaced, not merged: style 1 sets only 0x2000 and any other
     * value sets 0. Either way this wipes flags such as those setFullScreen applied, so
     * setFullScreen must run after this to keep fullscreen.
     */
    public static void setStatusBarStyle(Activity activity, int style) {
        TypedArray obtainStyledAttributes = activity.getTheme().obtainStyledAttributes(0, new int[]{android.R.attr.statusBarColor});
        int color = obtainStyledAttributes.getColor(0, 0);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        window.setNavigationBarColor(color);
        window.setStatusBarColor(color);
        decorView.getSystemUiVisibility();
        View decorView2 = activity.getWindow().getDecorView();
        if (style == 1) {
            // light status bar icons
            decorView2.setSystemUiVisibility(0x2000);
        } else {
            decorView2.setSystemUiVisibility(0);
        }
        // The TypedArray must be recycled after its last read.
        obtainStyledAttributes.recycle();
    }

    /**
     * Defaults to true when dark_modes has never been saved.
     */
    public final boolean isDarkMode() {
        if (this.darkModeLoaded) {
            darkMode = SharedState.getInstance().getBooleanPref("dark_modes", true);
            darkModeLoaded = false;
        }
        return this.darkMode;
    }

    /**
     * Cached until searchUrl is emptied. The saved "search" index, default 0, picks the engine, so
     * it must be below the number of loaded engines or get throws.
     */
    public final String getSearchUrl() {
        if (searchUrl.isEmpty()) {
            if (searchEngines.size() == 0) {
                loadSearchEngines();
            }
            searchUrl = ((SearchEngine) this.searchEngines.get(((SharedPreferences) SharedState.getInstance().delegate).getInt("search", 0))).url;
        }
        return searchUrl;
    }

    /**
     * Does nothing once engines exist, so searchEngineNames keeps the names from the first load.
     * Names and URLs come from two parallel resource arrays matched by index; the URL array must
     * be at least as long as the name array.
     */
    public final void loadSearchEngines() {
        if (this.searchEngines.size() == 0) {
            Resources resources = MyApplication.instance.getResources();
            CharSequence[] textArray = resources.getTextArray(2130903042);
            CharSequence[] textArray2 = resources.getTextArray(2130903043);
            searchEngineNames = new JSONArray();
            for (int i = 0; i < textArray.length; i++) {
                SearchEngine searchEngine = new SearchEngine();
                searchEngine.name = (String) textArray[i];
                searchEngine.url = (String) textArray2[i];
                this.searchEngines.add(searchEngine);
                // searchEngineNames mirrors searchEngines in the same order.
                this.searchEngineNames.put(searchEngine.name);
            }
        }
    }

    /**
     * Defaults to true when pc_mode has never been saved.
     */
    public final boolean isPcMode() {
        if (pcModeLoaded) {
            pcMode = SharedState.getInstance().getBooleanPref("pc_mode", true);
            pcModeLoaded = false;
        }
        return pcMode;
    }

    /**
     * Maps the cached key to a fixed user agent string. "default" yields an empty string, and an
     * unknown key leaves userAgentString at its previous value; for example "desktop" returns the
     * Windows Chrome string.
     */
    public final String getUserAgentString() {
        String userAgentKey = getUserAgentKey();
        switch (userAgentKey) {
            case "iphone":
                userAgentString = "Mozilla/5.0 (iPhone; CPU iPhone OS 15_2 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/15.1 Mobile/15E148 Safari/604.1";
                break;
            case "android":
                userAgentString = "Mozilla/5.0 (Linux; Android 4.2.1; M040 Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.59 Mobile Safari/537.36";
                break;
            case "ipad":
                userAgentString = "Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B367 Safari/531.21.10";
                break;
            case "default":
                userAgentString = "";
                break;
            case "desktop":
                userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36";
                break;
            default:
                break;
        }
        return userAgentString;
    }

    /**
     * Reads the "ua" preference only while the cache is empty, so a stored empty value is re-read
     * on every call; emptying userAgentKey forces a reload.
     */
    public final String getUserAgentKey() {
        if (userAgentKey.isEmpty()) {
            userAgentKey = ((SharedPreferences) SharedState.getInstance().delegate).getString("ua", "default");
        }
        return userAgentKey;
    }

    /**
     * Chooses the text to show for a page from the cached url_contents mode. The switch maps
     * "domain" to 0, "url" to 1 and "title" to 2. Any other mode, including the default "default",
     * leaves c at 65535 and returns the title unchanged.
     */
    public final String resolveUrlContent(String title, String url) {
        if (urlContents.isEmpty()) {
            urlContents = ((SharedPreferences) SharedState.getInstance().delegate).getString("url_contents", "default");
        }
        String mode = this.urlContents;
        char c = 65535;
        switch (mode.hashCode()) {
            case 116079:
                if (mode.equals("url")) {
                    c = 1;
                    break;
                }
                break;
            case 110371416:
                if (mode.equals("title")) {
                    c = 2;
                    break;
                }
                break;
            case -1326197564:
                if (mode.equals("domain")) {
                    c = 0;
                    break;
                }
                break;
        }
        // Domain mode shows the URL's host, except on the bundled index page, where the title is
        // shown; the host is null when the URL has none.
        if (c == 0) {
            return url.equals("file:///android_asset/dist/index.html#/index") ? title : Uri.parse(url).getHost();
        }
        if (c != 1) {
            return (c == 2 && title.equals("")) ? Uri.parse(url).getHost() : title;
        }
        // Url mode shows the full URL, again using the title for the bundled index page.
        return url.equals("file:///android_asset/dist/index.html#/index") ? title : url;
    }

    /**
     * Defaults to true when fullscreen has never been saved; setFullScreen and FullscreenLayouts
     * both read it.
     */
    public final boolean isFullscreen() {
        if (this.fullscreenLoaded) {
            fullscreen = SharedState.getInstance().getBooleanPref("fullscreen", true);
            fullscreenLoaded = false;
        }
        return fullscreen;
    }

    public final void addShortcut(String title, Drawable drawable) {
        MenuEntry menuEntry = new MenuEntry();
        menuEntry.title = title;
        menuEntry.icon = drawable;
        shortcuts.add(menuEntry);
    }

    /**
     * Runs once per AppState. It starts DownloadService if it is not already running, then shares
     * DownloadManager.instance through DownloadService.downloadManager. The config here is used only when this
     * call creates the instance.
     */
    public final void initDownloader(Context context) {
        // This null check makes later calls return at once, even when they pass another context.
        if (downloadManager == null) {
            DownloadConfig downloadConfig = new DownloadConfig();
            downloadConfig.maxDownloadTasks = 3;
            downloadConfig.maxDownloadThreads = 5;
            downloadConfig.connectTimeout = 10000;
            downloadConfig.readTimeout = 10000;
            Context applicationContext = context.getApplicationContext();
            DownloadManager manager = DownloadService.downloadManager;
            // Looks for DownloadService among the running services by class name; on Android 8 and
            // later getRunningServices lists only this app's own services, which is enough here.
            List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) applicationContext.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE);
            boolean running = false;
            if (runningServices != null && runningServices.size() != 0) {
                for (int i = 0; i < runningServices.size(); i++) {
                    if (runningServices.get(i).service.getClassName().equals(DownloadService.class.getName())) {
                        running = true;
                        break;
                    }
                }
            }
            if (!running) {
                applicationContext.startService(new Intent(applicationContext, DownloadService.class));
            }
            // startService runs asynchronously, so the service may not have set its manager yet.
            // This branch creates or reuses the shared instance under a class lock, so two callers
            // cannot build two managers.
            if (DownloadService.downloadManager == null) {
                synchronized (DownloadManager.class) {
                    if (DownloadManager.instance == null) {
                        DownloadManager.instance = new DownloadManager(applicationContext, downloadConfig);
                    }
                }
                DownloadService.downloadManager = DownloadManager.instance;
            }
            downloadManager = DownloadService.downloadManager;
        }
    }
}
