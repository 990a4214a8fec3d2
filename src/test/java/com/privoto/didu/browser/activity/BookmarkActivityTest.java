/*
 * Robolectric tests drive the bookmark screen through its two pages: save seeds rows into a table,
 * open launches the screen, and page and titles reach each page's list. Each test starts from a
 * restarted process and a fresh MainActivity, whose TabManager current tab is where taps and menu
 * entries are expected to load URLs. The first page lists and filters the bookmark table. The
 * second lists the history table newest first and is exercised through contextAction, which
 * long-presses a row and clicks an entry in the latest dialog. Assertions read both the visible
 * rows and the stored tables, so each action is checked on screen and in storage.
 */
package com.privoto.didu.browser.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.didu.MainActivity;
import com.privoto.didu.MainActivityTest;
import com.privoto.didu.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.PendingQueue;
import app.browser.TabManager;
import app.browser.ui.BookmarkListFragment;
import app.history.HistoryEntry;
import app.history.HistoryStore;

import static com.privoto.didu.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {
    /**
     * Browser screen started in setUp; row actions are checked through the last URL loaded by its
     * TabManager's current tab.
     */
    MainActivity main;

    @Before
    public void setUp() {
        // The restart comes first so rows saved by an earlier test are not carried over; start
        // then builds the main screen on that reset state.
        MainActivityTest.restartProcess();
        main = MainActivityTest.start();
    }

    /**
     * Writes one row into the named table and then pauses 5 ms, so successive saves happen at
     * different moments; the history test checks that Old, New, Third saved in that order show as
     * Third, New, Old.
     */
    static void save(String table, String title, String url) throws InterruptedException {
        HistoryEntry entry = new HistoryEntry(title, url);
        HistoryStore.saveRecord(entry, table);
        Thread.sleep(5);
    }

    /**
     * The type extra picks the starting page, 0 for bookmarks and 1 for history, as the tests
     * assert. setup runs the full create, start and resume cycle, and idle runs before returning
     * so the lists are filled when the caller reads them.
     */
    static BookmarkActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkActivity.class).putExtra("type", type);
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Pages are found by the tag "f" plus their position, e.g. "f1" for the history page; the cast
     * fails if another fragment type holds that tag.
     */
    static BookmarkListFragment page(BookmarkActivity activity, int position) {
        return (BookmarkListFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /**
     * Reads only rows currently laid out as children, not the adapter, so rows outside the visible
     * area would be missing; the short lists here fit on screen.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_history_title)).getText().toString());
        }
        return titles;
    }

    /** Long-presses the row and picks the context-menu entry, as the user does. */
    static void contextAction(ListView list, int row, int entry) {
        // performLongClick returns true only when a listener consumed the press, so a row without
        // long-press handling fails here, before any dialog is looked up.
        assertTrue(list.getChildAt(row).performLongClick());
        idle();
        // entry is the item index in the newest AlertDialog; on the history page the tests use 0
        // open, 1 open in background, 2 share and 3 delete.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        idle();
    }

    @Test
    public void bookmarksTabListsBookmarksAndFilters() throws Exception {
        save("bookmark", "Alpha news", "http://alpha.example/");
        save("bookmark", "Beta", "http://beta.example/");
        BookmarkActivity activity = open(0);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals("书签", ((TextView) activity.tabLayout.getTabAt(0).getCustomView()).getText().toString());
        BookmarkListFragment fragment = page(activity, 0);
        assertEquals(View.INVISIBLE, fragment.rootView.findViewById(R.id.history_header).getVisibility());
        assertEquals(List.of("Alpha news", "Beta"), titles(fragment.listView));

        EditText search = fragment.rootView.findViewById(R.id.search);
        // Upper-case BETA still keeps the row titled Beta, so filtering is expected to ignore
        // case.
        search.setText("BETA");
        idle();
        assertEquals(List.of("Beta"), titles(fragment.listView));
        search.setText("");
        idle();
        // getCount reads the adapter, confirming both rows are back after the filter is cleared.
        assertEquals(2, fragment.listView.getCount());

        // A tap opens the row in the current tab and closes the screen.
        fragment.listView.performItemClick(fragment.listView.getChildAt(1), 1, 1);
        // Position 1 is the second row, so Beta's URL is expected in the current tab.
        assertEquals("http://beta.example/", shadowOf(TabManager.getInstance(main).getCurrentTab()).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyTabContextMenuAndClear() throws Exception {
        save("history", "Old", "http://old.example/");
        save("history", "New", "http://new.example/");
        save("history", "Third", "http://third.example/");
        BookmarkActivity activity = open(1);
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The selected tab's custom view is expected in the bold default typeface.
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) activity.tabLayout.getTabAt(1).getCustomView()).getTypeface());
        BookmarkListFragment fragment = page(activity, 1);
        ListView list = fragment.listView;
        // Newest visit first.
        assertEquals(List.of("Third", "New", "Old"), titles(list));

        // Share: a chooser carrying the row's URL.
        contextAction(list, 0, 2);
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The URL is carried as EXTRA_TEXT on the intent wrapped inside the chooser, not on the
        // chooser itself.
        assertEquals("http://third.example/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Open in background: one more tab, the screen stays.
        int tabs = PendingQueue.count();
        // Row 1 is New; the background entry raises the pending count by one instead of leaving
        // the screen.
        contextAction(list, 1, 1);
        assertEquals(tabs + 1, PendingQueue.count());
        assertEquals("已在后台打开", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // Delete: gone from the list and from the table.
        contextAction(list, 2, 3);
        // Deleting row 2 removes Old and leaves the two newer rows in their order.
        assertEquals(List.of("Third", "New"), titles(list));
        assertEquals(2, HistoryStore.loadRecords("history").size());

        // Open: loads the row in a tab and closes the screen.
        contextAction(list, 1, 0);
        // After the delete, row 1 is still New, so its URL is the one loaded.
        assertEquals("http://new.example/", shadowOf(TabManager.getInstance(main).getCurrentTab()).getLastLoadedUrl());
        assertTrue(activity.isFinishing());

        // Clear history empties the list and the table.
        fragment.rootView.findViewById(R.id.clear_history).performClick();
        idle();
        // list is the same ListView held since the start of the test, so this checks its adapter
        // was emptied in place.
        assertEquals(0, list.getCount());
        assertEquals(0, HistoryStore.loadRecords("history").size());
    }
}
