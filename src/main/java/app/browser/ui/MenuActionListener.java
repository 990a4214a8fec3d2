/*
 * Handles item taps for two kinds of list, chosen by the mode given at construction. In mode 0 the
 * target is a BookmarkListFragment: the tapped record opens in the current tab and the bookmark
 * screen is finished. In any other mode the target is a BrowserMenuController, and the row id
 * picks a menu action. The actions open screens, toggle dark, incognito, PC and fullscreen modes,
 * bookmark or archive the current page, cycle image loading, choose a user agent or switch panels.
 * Row 7 returns early and leaves the menu open; every other row dismisses it.
 */
package app.browser.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.browser.BrowserTab;
import app.browser.PendingQueue;
import app.browser.TabManager;
import app.browser.ui2.AppState;
import app.browser.ui2.BrowserMenuController;
import app.browser.ui2.SharedState;
import app.browser.ui2.ShellController;
import app.browser.ui2.UrlPatterns;
import app.browser.ui2.UserAgentDialogListener;
import app.history.HistoryEntry;
import app.history.HistoryStore;
import app.layout.MainLayout;

import com.privoto.didu.MainActivity;
import com.privoto.didu.R;
import com.privoto.didu.browser.activity.BookmarkActivity;
import com.privoto.didu.browser.activity.DownloadActivity;
import com.privoto.didu.browser.activity.SettingsActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Item click handler; mode 0 serves the bookmark/history list, any other mode the browser menu.
 */
public final class MenuActionListener implements AdapterView.OnItemClickListener {
    public final int mode;
    /**
     * Cast to the type the mode expects, so a mismatched target throws ClassCastException on the
     * first tap.
     */
    public final Object target;

    public MenuActionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        switch (mode) {
            case 0: {
                BookmarkListFragment fragment = (BookmarkListFragment) target;
                fragment.browserManager.openUrl(((HistoryEntry) fragment.items.get(position)).url, false, null, false);
                ShellController.getInstance().finishActivitiesOf(BookmarkActivity.class);
                return;
            }
            default:
                break;
        }
        BrowserMenuController controller = (BrowserMenuController) target;
        // z starts true and is used by the toggles. Cases 3, 6 and 14 set it to the inverse of the
        // current setting and save it; case 4 sets it to the current setting and saves its
        // inverse.
        boolean z = true;
        Intent intent;
        // The action is chosen by row id, not by position, so the adapter's ids decide which
        // action each row runs.
        switch ((int) rowId) {
            case 0: {
                MainActivity activity = (MainActivity) controller.context;
                activity.getClass();
                intent = new Intent(activity, BookmarkActivity.class);
                // Rows 0 and 1 open the same screen and differ only in the int type extra, 0 or 1;
                // every screen opened here uses request code 1.
                intent.putExtra("type", 0);
                activity.startActivityForResult(intent, 1);
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) controller.context;
                activity.getClass();
                intent = new Intent(activity, BookmarkActivity.class);
                intent.putExtra("type", 1);
                activity.startActivityForResult(intent, 1);
                break;
            }
            case 2: {
                ShellController instance = ShellController.getInstance();
                Intent intent2 = new Intent(instance.getFirstActivity(), DownloadActivity.class);
                instance.getFirstActivity().startActivityForResult(intent2, 1);
                break;
            }
            case 3: {
                AppState instance2 = AppState.getInstance();
                if (instance2.isDarkMode()) {
                    z = false;
                }
                // The new value and the flags are set before the preference is saved. All tabs are
                // then destroyed before the activity applies the mode.
                instance2.darkMode = z;
                instance2.menuDirty = true;
                instance2.tabMenuDirty = true;
                instance2.darkModeLoaded = true;
                SharedState.getInstance().saveBooleanPref("dark_modes", instance2.darkMode);
                TabManager.destroyAllTabs();
                ((MainActivity) controller.context).applyDarkMode();
                break;
            }
            case 4: {
                AppState.getInstance();
                // For example, with incognito off, z becomes false and true is saved, so each tap
                // flips the stored value.
                if (!SharedState.getInstance().getBooleanPref("incognito_mode", false)) {
                    z = false;
                }
                SharedState.getInstance().saveBooleanPref("incognito_mode", !z);
                break;
            }
            case 5: {
                WebView webView = controller.settings.getCurrentTab();
                // The built-in start page is never bookmarked; any other page is stored with its
                // title and URL, followed by a toast.
                if (!Objects.equals(webView.getUrl(), "file:///android_asset/dist/index.html#/index")) {
                    HistoryStore.saveRecord(new HistoryEntry(webView.getTitle(), webView.getUrl()), "bookmark");
                    Toast.makeText(controller.settings.context, "已添加到书签", 0).show();
                    break;
                }
                break;
            }
            case 6: {
                AppState instance4 = AppState.getInstance();
                if (instance4.isPcMode()) {
                    z = false;
                }
                instance4.pcMode = z;
                SharedState.getInstance().saveBooleanPref("pc_mode", instance4.pcMode);
                // Every BrowserTab in PendingQueue.items reapplies its settings. The current tab
                // is then stopped if it is still loading (progress under 100), or reloaded
                // otherwise.
                Iterator it = PendingQueue.items.iterator();
                while (it.hasNext()) {
                    ((BrowserTab) it.next()).applySettings();
                }
                WebView currentTab = controller.settings.getCurrentTab();
                if (currentTab.getProgress() < 100) {
                    currentTab.stopLoading();
                    break;
                }
                currentTab.reload();
                break;
            }
            case 7: {
                ViewPager pager = controller.pager;
                pager.setCurrentItem(1, false);
                return;
            }
            case 8: {
                ShellController instance5 = ShellController.getInstance();
                Intent intent3 = new Intent(instance5.getFirstActivity(), SettingsActivity.class);
                instance5.getFirstActivity().startActivityForResult(intent3, 1);
                break;
            }
            case 9:
                ((MainActivity) controller.settings.context).exitApp(false);
                break;
            case 10: {
                AppState instance6 = AppState.getInstance();
                // Cycles no_pic: default becomes no, and no becomes default. Any other stored
                // value is left as it is, but the tabs are still destroyed.
                instance6.imageSetting = ((SharedPreferences) SharedState.getInstance().delegate).getString("no_pic", "default");
                if (instance6.imageSetting.equals("default")) {
                    SharedState.getInstance().putPreference("no", "no_pic");
                } else if (instance6.imageSetting.equals("no")) {
                    SharedState.getInstance().putPreference("default", "no_pic");
                }
                TabManager.destroyAllTabs();
                break;
            }
            case 11: {
                // The label order must match AppState.userAgentKeys, because the checked choice is
                // the index found in that array.
                String[] userAgentArr = new String[]{"默认", "Android", "iPhone", "iPad", "PC"};
                // indexOf gives -1 when the current agent is not in userAgentKeys, and then no choice
                // is checked.
                controller.selectedIndex = Arrays.asList(AppState.getInstance().userAgentKeys).indexOf(AppState.getInstance().getUserAgentKey());
                AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
                builder.setSingleChoiceItems(userAgentArr, controller.selectedIndex, new UserAgentDialogListener(controller, 0));
                builder.setPositiveButton("确定", new UserAgentDialogListener(controller, 1));
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                // getWindow can return null; this fails with NullPointerException before the
                // background is set.
                Objects.requireNonNull(window);
                window.setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
                dialog.show();
                break;
            }
            case 12:
                // Local file pages, which include the start page, are not archived, and a null URL
                // or title skips saving as well.
                if (!URLUtil.isFileUrl(controller.settings.getCurrentTab().getUrl()) && !Objects.equals(controller.settings.getCurrentTab().getUrl(), "file:///android_asset/dist/index.html#/index")) {
                    String url = controller.settings.getCurrentTab().getUrl();
                    String title = controller.settings.getCurrentTab().getTitle();
                    if (!(url == null || title == null)) {
                        // Titles are cut to 80 characters to keep the file name bounded.
                        if (title.length() > 80) {
                            title = title.substring(0, 80);
                        }
                        String folder = controller.settings.context.getExternalFilesDir("offline").getAbsolutePath();
                        File file = new File(folder);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        WebView currentTab = controller.settings.getCurrentTab();
                        Pattern urlPattern = UrlPatterns.URL_PATTERN;
                        // host without its first label when it has more than one dot
                        String host = Uri.parse(url).getHost();
                        String hostPart = null;
                        if (host != null) {
                            int lastDot = host.lastIndexOf('.');
                            int firstDot = host.indexOf('.');
                            hostPart = lastDot > firstDot ? host.substring(firstDot + 1).trim() : host.trim();
                        }
                        // The URL's hash ties the name to the page. A null host yields the text
                        // null as the prefix, by string concatenation.
                        String fileSuffix = hostPart + "_" + Math.abs(url.hashCode());
                        currentTab.saveWebArchive(folder + "/" + title.replaceAll("[/\\?\\- ]", "_").replaceAll("[\\uFF00-\\uFFFF,\"]", "").trim() + "_" + fileSuffix + ".mht");
                        Toast.makeText(controller.context, "已保存网页", 0).show();
                    }
                }
                break;
            case 13: {
                ShellController instance7 = ShellController.getInstance();
                Intent intent4 = new Intent(instance7.getFirstActivity(), DownloadActivity.class);
                // Same screen as row 2, but with the type extra set to 1.
                intent4.putExtra("type", 1);
                instance7.getFirstActivity().startActivityForResult(intent4, 1);
                break;
            }
            case 14: {
                AppState instance8 = AppState.getInstance();
                if (instance8.isFullscreen()) {
                    z = false;
                }
                // Besides the saved preference, only fullscreenLoaded is set, so isFullscreen()
                // reads the new value; nothing is rebuilt here.
                instance8.fullscreenLoaded = true;
                SharedState.getInstance().saveBooleanPref("fullscreen", z);
                break;
            }
            case 15: {
                MainLayout binding = ((MainActivity) controller.context).mainLayout;
                // 8 and 0 are View.GONE and View.VISIBLE, so the main panel is hidden and the
                // alternate panel is shown.
                binding.content.mainPanel.setVisibility(8);
                binding.altPanel.setVisibility(0);
                break;
            }
        }
        // Reached by every menu row except 7, including ids no case matches.
        controller.dismiss();
    }
}
