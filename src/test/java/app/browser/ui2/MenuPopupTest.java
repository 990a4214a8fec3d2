/*
 * Robolectric tests that drive the browser's paged popup menu from a freshly started MainActivity.
 * Entries are addressed by one flat row number, which row() splits into a page of ten and a cell
 * on that page. Against that numbering the tests check the page layout and indicator dots, the
 * screens each row starts, the preferences and tab settings the toggle rows flip, and the page
 * actions.
 */
package app.browser.ui2;

import static com.privoto.didu.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.privoto.didu.MainActivity;
import com.privoto.didu.MainActivityTest;
import com.privoto.didu.R;
import com.privoto.didu.browser.activity.BookmarkActivity;
import com.privoto.didu.browser.activity.DownloadActivity;
import com.privoto.didu.browser.activity.SettingsActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.BrowserTab;
import app.browser.TabManager;
import app.history.HistoryEntry;
import app.history.HistoryStore;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupTest {
    MainActivity main;

    @Before
    public void setUp() {
        MainActivityTest.restartProcess();
        main = MainActivityTest.start();
    }

    /**
     * Reads the live controller through its static instance. That instance can be null before the
     * menu is first opened, which is why row() checks it.
     */
    BrowserMenuController menu() {
        return (BrowserMenuController) BrowserMenuController.instance.get();
    }

    /** Opens the menu with its button when closed and taps entry row (page row / 10). */
    void row(int row) {
        // The button is clicked only when no menu is showing, so rows that keep the menu open,
        // like the next-page row, can be tapped one after another.
        if (BrowserMenuController.instance == null || !menu().popup.isShowing()) {
            main.findViewById(R.id.menu_action_button).performClick();
        }
        // Row 14, for example, picks page 14 / 10 = 1 and cell 14 % 10 = 4, and passes that cell's
        // adapter id as the click id.
        GridView grid = (GridView) menu().adapter.items.get(row / 10);
        grid.performItemClick(null, row % 10, grid.getAdapter().getItemId(row % 10));
    }

    /**
     * Returns the drawable resource the dot at this page index was created from, which tells the
     * red current-page dot from the black ones.
     */
    int dot(int page) {
        LinearLayout dots = menu().menuView.findViewById(R.id.point_layout);
        return shadowOf(((ImageView) dots.getChildAt(page)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The sixteen entries are split as ten on page one and six on page two, whose ids continue at
     * 10, so row 15 is the last cell of page two.
     */
    @Test
    public void tenEntriesPerPageAndIndicatorFollowsPage() {
        main.findViewById(R.id.menu_action_button).performClick();
        assertTrue(menu().popup.isShowing());
        assertEquals(2, menu().adapter.getCount());
        GridView second = (GridView) menu().adapter.items.get(1);
        assertEquals(10, ((GridView) menu().adapter.items.get(0)).getAdapter().getCount());
        assertEquals(6, second.getAdapter().getCount());
        assertEquals(10, second.getAdapter().getItemId(0));
        assertEquals(main.getString(R.string.menu_switch_panel), ((MenuEntry) second.getAdapter().getItem(5)).title);
        assertEquals(R.drawable.pointred, dot(0));
        assertEquals(R.drawable.pointblack, dot(1));

        row(7); // next page: the menu stays open on page 2
        assertTrue(menu().popup.isShowing());
        assertEquals(1, menu().pager.getCurrentItem());
        assertEquals(R.drawable.pointblack, dot(0));
        assertEquals(R.drawable.pointred, dot(1));

        // Closing also returns the pager to page one and the red dot to the first position, so
        // each showing starts at the first page.
        menu().menuView.findViewById(R.id.pick_from_camera).performClick();
        assertFalse(menu().popup.isShowing());
        assertEquals(0, menu().pager.getCurrentItem());
        assertEquals(R.drawable.pointred, dot(0));
        // shown again: the same two pages and two dots
        main.findViewById(R.id.menu_action_button).performClick();
        assertEquals(2, ((LinearLayout) menu().menuView.findViewById(R.id.point_layout)).getChildCount());
        menu().menuView.findViewById(R.id.pick_from_gallery).performClick(); // stop or reload, then close
        assertFalse(menu().popup.isShowing());
    }

    /**
     * -1 is the default passed to getIntExtra, so it covers rows whose intent carries no "type"
     * extra.
     */
    @Test
    public void screenRowsOpenTheirScreens() {
        int[] rows = {0, 1, 2, 8, 13};
        Class<?>[] screens = {BookmarkActivity.class, BookmarkActivity.class, DownloadActivity.class,
                SettingsActivity.class, DownloadActivity.class};
        int[] types = {0, 1, -1, -1, 1};
        for (int i = 0; i < rows.length; i++) {
            row(rows[i]);
            assertFalse(menu().popup.isShowing());
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getIntExtra("type", -1));
        }
    }

    /**
     * Builds a new cell view from the page adapter on each call, so the color reflects the
     * settings at the moment of the call.
     */
    int textColor(int row) {
        GridView grid = (GridView) menu().adapter.items.get(row / 10);
        View cell = grid.getAdapter().getView(row % 10, null, grid);
        return ((TextView) cell.findViewById(R.id.menu_item_text)).getCurrentTextColor();
    }

    /**
     * Rows 3, 4, 6, 10, 11 and 14 start in the menu text color. After the five toggle taps, all
     * but row 11 share one highlight color; row 11 gains it only once a user agent is chosen in
     * its dialog.
     */
    @Test
    public void toggleRowsFlipSettingsAndHighlightOwnEntry() {
        BrowserTab tab = TabManager.getInstance(main).getCurrentTab();
        int gray = main.getColor(R.color.menu_text_color);
        main.findViewById(R.id.menu_action_button).performClick();
        for (int r : new int[]{3, 4, 6, 10, 11, 14}) {
            assertEquals(gray, textColor(r));
        }
        row(4);
        row(6);
        row(10);
        row(14);
        row(3);
        // Each toggle is checked in two places: where it is stored, in the preferences, and where
        // it takes effect, in the current tab's settings, AppState's fullscreen flag and
        // AppCompat's default night mode.
        SharedPreferences p = prefs();
        assertTrue(p.getBoolean("incognito_mode", false));
        assertTrue(p.getBoolean("pc_mode", false));
        assertTrue(tab.getSettings().getUserAgentString().contains("Windows NT"));
        assertEquals("no", p.getString("no_pic", ""));
        assertTrue(tab.getSettings().getBlockNetworkImage());
        assertTrue(p.getBoolean("fullscreen", false));
        assertTrue(AppState.getInstance().isFullscreen());
        assertTrue(p.getBoolean("dark_modes", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        for (int r : new int[]{3, 4, 6, 10, 14}) {
            assertEquals("row " + r, -8081969, textColor(r));
        }
        assertEquals(gray, textColor(11));

        // The toggles are reversible: a second tap on row 10 sets no_pic back to "default" and
        // unblocks images, and row 6 drops the "Windows NT" agent.
        row(10); // a second tap turns a toggle back
        assertEquals("default", p.getString("no_pic", ""));
        assertFalse(tab.getSettings().getBlockNetworkImage());
        row(6);
        assertFalse(tab.getSettings().getUserAgentString().contains("Windows NT"));
    }

    @Test
    public void userAgentDialogStoresTheChosenAgent() {
        row(11);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 2, the third entry, is chosen and confirmed. Idling the main looper lets work
        // posted by the confirm handler finish before the checks.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("iphone", prefs().getString("ua", ""));
        assertTrue(TabManager.getInstance(main).getCurrentTab().getSettings().getUserAgentString().contains("iPhone"));
        assertEquals(-8081969, textColor(11));
        row(11); // shown again, the stored agent is checked
        assertEquals(2, ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void pageRowsBookmarkSaveOfflineExitAndSwitchPanel() {
        // On the start page, rows 5 and 12 leave no bookmark record and show no toast. Once a real
        // URL is open, row 5 stores that URL as a bookmark, and row 12 shows a toast and creates
        // an "offline" folder under the external files directory.
        row(5); // the home page is neither bookmarked nor saved
        row(12);
        assertEquals(0, HistoryStore.loadRecords("bookmark").size());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        TabManager.getInstance(main).openUrl("https://example.org/a", false, null, false);
        row(5);
        assertEquals("https://example.org/a", ((HistoryEntry) HistoryStore.loadRecords("bookmark").get(0)).url);
        row(12);
        assertEquals("已保存网页", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(main.getExternalFilesDir(null), "offline").isDirectory());

        row(15);
        assertEquals(View.GONE, main.mainLayout.content.mainPanel.getVisibility());
        assertEquals(View.VISIBLE, main.mainLayout.altPanel.getVisibility());
        // commit() writes at once, so the exit row sees the prompt switched off.
        prefs().edit().putBoolean("exit_dialog", false).commit();
        row(9); // with the exit prompt off, exit finishes at once
        assertTrue(main.isFinishing());
    }
}
