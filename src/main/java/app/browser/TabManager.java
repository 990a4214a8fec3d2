/*
 * Manages the browser's tabs: it keeps them in the shared PendingQueue.items list, shows exactly
 * one of them as the single child of MainActivity.webContainer, and keeps the address bar,
 * security icon, progress bar and tab counter in step with that child. Opening, switching and
 * reloading tabs all end by calling saveTabs, which writes the non-private tabs as JSON into the
 * "tabs" database table so they can be restored later. The class also clears browsing data from
 * stored preferences, starts picture downloads through the shared DownloadManager, and shuts the
 * app down. One instance is shared through a weakly held singleton.
 */
package app.browser;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.privoto.didu.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import app.browser.ui2.AppState;
import app.browser.ui2.ShellController;
import app.browser.ui2.SharedState;
import app.browser.ui2.PopupManager;
import app.layout.MainLayout;
import app.browser.ui2.UrlPatterns;
import downloads.DownloadManager;
import exception.DownloadException;
import util.FileUtils;
import app.history.DatabaseHelper;
import app.history.HistoryStore;
import model.DownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TabManager {
    public Context context;
    public String currentTitle;
    public String currentUrl;
    /**
     * Held weakly, so the manager can be collected once nothing else refers to it; getInstance
     * then builds a new one.
     */
    public static WeakReference instanceRef;

    /**
     * Only the context passed when the instance is created is stored; later calls ignore their
     * argument until the instance has been collected. Callers must pass a MainActivity, since most
     * methods cast the context to it.
     */
    public static synchronized TabManager getInstance(Context context) {
        if (instanceRef == null || instanceRef.get() == null) {
            TabManager tabManager = new TabManager();
            tabManager.context = context;
            instanceRef = new WeakReference<TabManager>(tabManager);
        }
        TabManager object = (TabManager) instanceRef.get();
        return object;
    }

    /**
     * Calls applySettings on every tab in the shared list, in list order.
     */
    public static void destroyAllTabs() {
        Iterator<BrowserTab> iterator = PendingQueue.items.iterator();
        while (iterator.hasNext()) {
            BrowserTab BrowserTab = iterator.next();
            BrowserTab.applySettings();
        }
    }

    /**
     * The uuid check makes selecting the tab that is already shown a no-op, so its view is not
     * removed and re-added. A tab whose WebView has never loaded returns null from getUrl, so its
     * stored tab URL is loaded and used for the title and icon. getCurrentTab() already returns
     * the new tab at that point because it was just added.
     */
    public final void switchTab(int index) {
        ViewGroup viewGroup1 = ((MainActivity) this.context).webContainer;
        BrowserTab BrowserTab = this.getCurrentTab();
        BrowserTab browserTab = (BrowserTab) PendingQueue.items.get(index);
        if (BrowserTab != null && BrowserTab.getUuid().equals(browserTab.getUuid())) {
            return;
        }
        viewGroup1.removeAllViews();
        viewGroup1.addView(browserTab);
        if (browserTab.getUrl() == null) {
            this.getCurrentTab().loadUrl(browserTab.getTabUrl());
            this.updateTitle(browserTab.getTabTitle(), browserTab.getTabUrl());
            this.updateSecurityIcon(browserTab.getTabUrl());
        } else {
            this.updateTitle(browserTab.getTitle(), browserTab.getUrl());
            this.updateSecurityIcon(browserTab.getUrl());
        }
        this.updateProgress(browserTab.getProgress(), browserTab
        );
        this.saveTabs();
    }

    /**
     * Each category is cleared when either its stored preference (default true) or the matching
     * flag in the map is true, so a map of false flags leaves the decision to the preferences
     * alone.
     */
    public final void clearPrivateData(HashMap hashMap) {

        if (SharedState.getInstance().getBooleanPref("clean_history", true) || Boolean.TRUE.equals(hashMap.get("clean_history"))) {
            HistoryStore.clearHistory();
        }

        if (SharedState.getInstance().getBooleanPref("clean_search_record", true) || Boolean.TRUE.equals(hashMap.get("clean_search_record"))) {

        }


        if (SharedState.getInstance().getBooleanPref("clean_web_cache", true) || Boolean.TRUE.equals(hashMap.get("clean_web_cache"))) {
            ((MainActivity) this.context).runOnUiThread(new androidx.activity.ModeRunnable(9, this));
        }
        // Passing null means no callback is run when removal finishes.
        if (SharedState.getInstance().getBooleanPref("clean_cookies", true) || Boolean.TRUE.equals(hashMap.get("clean_cookies"))) {
            CookieManager.getInstance().removeAllCookies(null);
        }

        // Besides DOM storage, this also removes saved form entries and saved HTTP authentication
        // credentials from the WebView database.
        if (SharedState.getInstance().getBooleanPref("clean_web_storage", true) || Boolean.TRUE.equals(hashMap.get("clean_web_storage"))) {
            WebStorage.getInstance().deleteAllData();
            WebViewDatabase.getInstance(this.context).clearFormData();
            WebViewDatabase.getInstance(this.context).clearHttpAuthUsernamePassword();
        }
    }

    /**
     * The target file is derived from the fileName inside the public Pictures directory. An empty
     * url is rejected with DownloadException before any task is created, and an empty resolved
     * path is rejected too. When the resolved file has no name, the url is used as the task's file
     * name.
     */
    public final void downloadFile(String fileName, String url) {
        File file = FileUtils.resolveFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName), fileName);
        String absolutePath = file.getAbsolutePath();
        String name = file.getName();
        DownloadTask task = new DownloadTask();
        if (!TextUtils.isEmpty(url)) {
            task.url = url;
            if (TextUtils.isEmpty(absolutePath)) {
                throw new DownloadException("path cannot be null.");
            }
            task.filePath = absolutePath;
            task.createdAt = System.currentTimeMillis();
            if (TextUtils.isEmpty(name)) {
                task.fileName = url;
            }
            else {
                task.fileName = name;
            }
            DownloadManager downloadManager = AppState.getInstance().downloadManager;
            downloadManager.tasks.add(task);
            // The listener is attached before start so that completion is reported to
            // DownloadSuccessTask together with the target file.
            task.listener = new DownloadSuccessTask(this, file);
            downloadManager.start(task);
            return;
        }
        throw new DownloadException("uri cannot be null.");
    }

    /**
     * All flags are false, so only the user's clear-on-exit preferences decide what is wiped.
     */
    public final void exitApp() {
        HashMap hashMap = new HashMap();
        Boolean bool = false;
        hashMap.put("clean_history", bool);
        hashMap.put("clean_search_record", bool);
        hashMap.put("clean_web_cache", bool);
        hashMap.put("clean_cookies", bool);
        hashMap.put("clean_web_storage", bool);
        this.clearPrivateData(hashMap);
        ShellController shellController = ShellController.getInstance();
        try {
            Activity currentActivity = shellController.getTopActivity();
            // The analytics kill report is sent only while the user_privacy preference is off.
            if (!SharedState.getInstance().getBooleanPref("user_privacy", false)) {
                MobclickAgent.onKillProcess(currentActivity);
            }
            // The stack holds weak references, so activities that were already collected come back
            // as null and are skipped. The stack is cleared after every remaining activity is
            // finished.
            if (((Stack) shellController.activityStack) != null) {
                Iterator<Object> iterator = ((Stack) shellController.activityStack).iterator();
                while (iterator.hasNext()) {
                    Activity activity = (Activity) ((WeakReference) iterator.next()).get();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                ((Stack) shellController.activityStack).clear();
            }
            // This runs inside the try block, so an exception thrown earlier is logged and the
            // process is not killed.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception exception) {
            Log.e("Exit exception", exception.getMessage());
        }
    }

    /**
     * The container holds at most one tab, so child 0 is the visible tab, or null when the
     * container is empty.
     */
    public final BrowserTab getCurrentTab() {
        return (BrowserTab) ((MainActivity) this.context).webContainer.getChildAt(0);
    }


    /**
     * Three cases choose the tab to show. For the home page, a new tab is appended when isNewTab
     * is set; the current tab is reused otherwise, and the call ends early if it already shows the
     * home page. For "newWindow", a new tab is inserted right after the current one (index 0 when
     * there is no current tab, since indexOf returns -1). For any other url, typed text becomes a
     * search or gets an http scheme.
     */
    public final void openUrl(String url, boolean isNewTab, Message webViewTransportMessage, boolean isIncognito) {
        ViewGroup viewGroup1 = ((MainActivity) this.context).webContainer;
        BrowserTab BrowserTab = this.getCurrentTab();

        if (Objects.equals(url, "file:///android_asset/dist/index.html#/index")) {
            if (isNewTab) {
                BrowserTab browserTab = new BrowserTab(this.context);
                browserTab.setIncognito(isIncognito);
                LinkedList<BrowserTab> linkedList = PendingQueue.items;
                linkedList.add(browserTab);
            }
            LinkedList<BrowserTab> linkedList = PendingQueue.items;
            BrowserTab lastTab = linkedList.get(linkedList.size() - 1);
            if (BrowserTab != null && !isNewTab) {
                // The current tab already shows the home page
                if (Objects.equals(BrowserTab.getUrl(), "file:///android_asset/dist/index.html#/index")) {
                    return;
                }
            } else {
                // Covers both a freshly appended tab and the case where no tab is shown yet.
                BrowserTab = lastTab;
            }
        } else if (Objects.equals(url, "newWindow")) {
            LinkedList<BrowserTab> linkedList = PendingQueue.items;
            int indexOf = linkedList.indexOf(BrowserTab) + 1;
            BrowserTab browserTab = new BrowserTab(this.context);
            linkedList = PendingQueue.items;
            linkedList.add(indexOf, browserTab);
            BrowserTab = browserTab;
        } else {
            if (isNewTab) {
                BrowserTab browserTab = new BrowserTab(this.context);
                browserTab.setIncognito(isIncognito);
                LinkedList<BrowserTab> linkedList = PendingQueue.items;
                linkedList.add(browserTab);
                linkedList = PendingQueue.items;
                BrowserTab = linkedList.get(linkedList.size() - 1);
            }
            if (!URLUtil.isFileUrl(url) && !URLUtil.isContentUrl(url)) {
                if (UrlPatterns.isSearchText(url)) {
                    try {
                        // The text is URL-encoded into the search template, so "a b" replaces
                        // %keywords% with "a+b".
                        url = AppState.getInstance().getSearchUrl().replace("%keywords%", URLEncoder.encode(url, "utf-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                }
            }
        }
        viewGroup1.removeAllViews();
        viewGroup1.addView(BrowserTab);
        // The bridge is added again each time a tab is shown, under the name "androidJs", so pages
        // in any tab can reach SearchBridge.
        this.getCurrentTab().addJavascriptInterface(new SearchBridge((MainActivity) this.context), "androidJs");
        // With a transport message, the tab is handed back to the WebView that asked for a new
        // window, and that WebView supplies the content. No URL is loaded in that case.
        if (webViewTransportMessage != null) {
            ((WebView.WebViewTransport) webViewTransportMessage.obj).setWebView(BrowserTab);
            webViewTransportMessage.sendToTarget();
        } else {
            this.getCurrentTab().stopLoading();
            this.getCurrentTab().loadUrl(url);
        }
        this.updateTabCount();
        this.saveTabs();
    }

    public final void openNewTab(String url) {
        BrowserTab tab = new BrowserTab(this.context);
        tab.loadUrl(url);
        LinkedList<BrowserTab> linkedList = PendingQueue.items;
        linkedList.add(tab);
        this.updateTabCount();
        this.saveTabs();
    }

    public final void openHomePage() {
        this.openUrl("file:///android_asset/dist/index.html#/index", true, null, false);
    }

    /**
     * Every tab is destroyed and the list emptied under the PendingQueue class lock, and then
     * openHomePage adds one fresh home tab. outList is the same list object as PendingQueue.items,
     * so the popup adapter is refilled with that single new tab.
     */
    public final void reloadTabs() {

        LinkedList<BrowserTab> linkedList = PendingQueue.items;
        LinkedList<BrowserTab> outList;
        synchronized (PendingQueue.class) {
            Iterator<BrowserTab> iterator = PendingQueue.items.iterator();
            while (iterator.hasNext()) {
                BrowserTab browserTab = iterator.next();
                if (browserTab != null) {
                    browserTab.destroy();
                }
            }
            outList = PendingQueue.items;
            outList.clear();
        }
        this.openHomePage();
        ItemAdapter adapter = PopupManager.getInstance(this.context).adapter;
        List<BrowserTab> rows = adapter.items;
        rows.clear();
        rows.addAll(outList);
        adapter.notifyDataSetChanged();
        this.saveTabs();
    }

    /**
     * The restore_tabs preference is read only once, on the first save after restorePending is
     * set, and the cached tabEnabled value is used after that.
     */
    public final void saveTabs() {
        AppState appState = AppState.getInstance();
        if (appState.restorePending) {
            appState.tabEnabled = SharedState.getInstance().getBooleanPref("restore_tabs", true);
            appState.restorePending = false;
        }
        if (appState.tabEnabled) {
            BrowserTab currentTab = this.getCurrentTab();
            LinkedList<BrowserTab> linkedList = PendingQueue.items;
            // The first pass turns the current tab's list position into its position among the
            // stored tabs. For example, with A stored, B incognito and C stored and current, n
            // starts at 2, A makes n3 0, B is not counted, and C makes n3 1, so n becomes 1, which
            // is C's index in the saved array.
            int n = linkedList.indexOf(currentTab);
            JSONArray tabsArray = new JSONArray();
            Iterator<BrowserTab> iterator = linkedList.iterator();
            int n3 = -1;
            while (iterator.hasNext()) {
                BrowserTab tab = iterator.next();
                if (!URLUtil.isContentUrl(tab.getUrl()) && !tab.incognito) {
                    // While the incognito_mode preference is on, every tab is skipped, n3 stays -1
                    // and the clamp below sets n to -1, so an empty array is saved.
                    if (SharedState.getInstance().getBooleanPref("incognito_mode", false)) {
                        continue;
                    }
                    n3++;
                }
                if (tab == currentTab) {
                    n = n3;
                }
            }
            // Keep the saved index within the tabs that are actually stored
            if (n3 < n) {
                n = n3;
            }
            for (BrowserTab tab : linkedList) {
                JSONObject tabObject = new JSONObject();
                if (!URLUtil.isContentUrl(tab.getUrl()) && !tab.incognito) {
                    if (SharedState.getInstance().getBooleanPref("incognito_mode", false)) {
                        continue;
                    }
                    try {
                        if (tab.getUrl() == null && tab.getTabUrl() == null) {
                            continue;
                        }
                        // A tab that has never loaded reports an empty live title or a null URL,
                        // so the stored tab title and URL are used in their place.
                        tabObject.put("title", Objects.equals(tab.getTitle(), "") ? tab.getTabTitle() : tab.getTitle());
                        tabObject.put("url", tab.getUrl() == null ? tab.getTabUrl() : tab.getUrl());
                        // Every entry carries the same currentIndex, the current tab's position in
                        // this array.
                        tabObject.put("currentIndex", n);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    tabsArray.put(tabObject.toString());
                }
            }
            ContentValues values = new ContentValues();
            values.put("tabs", tabsArray.toString());
            // A null where-clause updates every row of the "tabs" table with the new array.
            DatabaseHelper.getWritableDb().update("tabs", values, null, null);
        }
    }

    /**
     * Progress from a tab that is not the one shown is ignored, matched by uuid. When no tab is
     * shown, the update is still applied.
     */
    public final void updateProgress(int progress, BrowserTab BrowserTab) {
        if (this.getCurrentTab() != null && !this.getCurrentTab().getUuid().equals(BrowserTab.getUuid())) {
            return;
        }
        MainActivity activity = (MainActivity) this.context;
        if (activity.webProgress != null) {
            activity.webProgress.setWebProgress(progress);
            if (progress == 100) {
                activity.webProgress.setWebProgress(100);
            }
        }
        // Image level 1 on the refresh button marks a page that is still loading, and level 0
        // marks a finished page.
        if (progress < 100) {
            activity.refreshButton.setImageLevel(1);
        } else {
            activity.refreshButton.setImageLevel(0);
        }
    }

    public final void updateTabCount() {
        int size = PendingQueue.count();
        ((MainActivity) this.context).tabCount.setText(String.valueOf(size));
    }

    public final void updateTitle(String title, String url) {
        this.currentTitle = title;
        ((MainActivity) this.context).addressBar.setText(AppState.getInstance().resolveUrlContent(title, url));
    }

    /**
     * The level is 0 for plain http and for the bundled home page, 2 for https, and 1 for anything
     * else, such as file or content URLs.
     */
    public final void updateSecurityIcon(String url) {
        this.currentUrl = url;
        if (URLUtil.isHttpUrl(url) || url.equals("file:///android_asset/dist/index.html#/index")) {
            ((MainActivity) this.context).securityIcon.setImageLevel(0);
            return;
        }
        if (!URLUtil.isHttpsUrl(url)) {
            ((MainActivity) this.context).securityIcon.setImageLevel(1);
            return;
        }
        ((MainActivity) this.context).securityIcon.setImageLevel(2);
    }

    // Back from the alternate panel (menu row 15) to the browser
    public final void switchPage() {
        MainLayout binding = ((MainActivity) this.context).mainLayout;
        // 8 is View.GONE and 0 is View.VISIBLE.
        binding.altPanel.setVisibility(8);
        binding.content.mainPanel.setVisibility(0);
    }
}
