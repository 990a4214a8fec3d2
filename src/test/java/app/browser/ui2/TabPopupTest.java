/*
 * Robolectric tests for the tab list popup opened from the bottom bar. Each test starts
 * MainActivity and opens the list through PopupManager's singleton. The tab buttons and row
 * controls are then checked against PendingQueue, the current tab in TabManager, the tab count
 * label and the tabs saved in the database.
 */
package app.browser.ui2;

import static com.privoto.didu.MainActivityTest.HOME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;

import com.privoto.didu.MainActivity;
import com.privoto.didu.MainActivityTest;
import com.privoto.didu.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browser.BrowserTab;
import app.browser.PendingQueue;
import app.browser.TabManager;
import app.history.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class TabPopupTest {
    MainActivity main;
    TabManager tabs;

    @Before
    public void setUp() {
        MainActivityTest.restartProcess();
        main = MainActivityTest.start();
        tabs = TabManager.getInstance(main);
    }

    /** Shows the tab list with the bottom bar's tabs button. */
    PopupManager open() {
        main.findViewById(R.id.nav_tabs).performClick();
        PopupManager popup = PopupManager.getInstance(main);
        assertTrue(popup.popupWindow.isShowing());
        return popup;
    }

    View rowChild(PopupManager popup, int row, int id) {
        return popup.listView.getAdapter().getView(row, null, popup.listView).findViewById(id);
    }

    /**
     * Reads the first row of the tabs table and counts the entries of the JSON array stored in its
     * tabs column.
     */
    int savedTabs() throws Exception {
        Cursor cursor = DatabaseHelper.getReadableDb().rawQuery("select tabs from tabs", null);
        cursor.moveToFirst();
        int count = new JSONArray(cursor.getString(0)).length();
        cursor.close();
        return count;
    }

    @Test
    public void newTabSwitchAndCloseFromTheList() throws Exception {
        open().contentView.findViewById(R.id.open_interceptor_button).performClick();
        assertEquals(2, PendingQueue.count());
        assertEquals("2", main.tabCount.getText().toString());
        assertSame(PendingQueue.items.get(1), tabs.getCurrentTab());
        assertFalse(PopupManager.getInstance(main).popupWindow.isShowing());

        PopupManager popup = open();
        assertEquals(2, popup.listView.getAdapter().getCount());
        rowChild(popup, 0, R.id.close_multi_page_ui).performClick();
        BrowserTab first = (BrowserTab) PendingQueue.items.get(0);
        assertSame(first, tabs.getCurrentTab());
        assertFalse(popup.popupWindow.isShowing());

        // The earlier popup reference still applies, because PopupManager.getInstance hands back
        // the same instance.
        open();
        rowChild(popup, 1, R.id.delete_page_button).performClick(); // closes the other tab
        assertEquals(1, PendingQueue.count());
        assertEquals(1, popup.listView.getAdapter().getCount());
        assertSame(first, tabs.getCurrentTab());
        assertEquals("1", main.tabCount.getText().toString());
        assertEquals(1, savedTabs());
        assertTrue(popup.popupWindow.isShowing());

        // Deleting the only tab still leaves one tab: a new one loaded with the home page.
        rowChild(popup, 0, R.id.delete_page_button).performClick(); // the last one: a fresh home tab
        assertEquals(1, PendingQueue.count());
        assertNotSame(first, tabs.getCurrentTab());
        assertEquals(HOME, shadowOf(tabs.getCurrentTab()).getLastLoadedUrl());
    }

    @Test
    public void closeAllHomeAndTouchOutside() {
        tabs.openUrl("https://example.org/", true, null, false);
        open().contentView.findViewById(R.id.refresh_filter_button).performClick();
        assertEquals(1, PendingQueue.count());
        assertEquals(HOME, shadowOf(tabs.getCurrentTab()).getLastLoadedUrl());
        assertEquals(1, PopupManager.getInstance(main).adapter.getCount());
        assertFalse(PopupManager.getInstance(main).popupWindow.isShowing());

        open().contentView.findViewById(R.id.back_to_home_button).performClick();
        assertEquals(2, PendingQueue.count());
        assertTrue(tabs.getCurrentTab().incognito);
        assertEquals(HOME, shadowOf(tabs.getCurrentTab()).getLastLoadedUrl());

        // a press above the list closes it
        PopupManager popup = open();
        // An ACTION_DOWN at y 0 on the root view lies above the list and dismisses the popup.
        popup.contentView.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
        assertFalse(popup.popupWindow.isShowing());
    }
}
