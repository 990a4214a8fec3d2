/*
 * Robolectric tests drive the downloads screen. Its first page shows tasks from the downloader
 * held by AppState; its second page lists pages found in the app's offline files directory. The
 * download test serves a fixed 3000-byte body from a local HttpServer so a real transfer can
 * finish, then builds rows from one completed task and one task placed mid-transfer by hand.
 * Helpers open the screen on a page, pick context-menu entries, build tasks and poll a task's
 * status while idling the main looper. Results are checked on the rows, in the files on disk and
 * in the downloader's task list.
 */
package com.privoto.didu.browser.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privoto.didu.MainActivity;
import com.privoto.didu.MainActivityTest;
import com.privoto.didu.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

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
import app.browser.ui2.AppState;
import app.download.ui.DownloadFragment;
import app.download.ui.DownloadViewHolder;
import downloads.DownloadManager;
import model.DownloadTask;

import static com.privoto.didu.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        MainActivityTest.restartProcess();
        app = RuntimeEnvironment.getApplication();
        main = MainActivityTest.start();
    }

    /**
     * Also asserts that the type extra selected both the tab and the pager page, so a wrong page
     * fails here rather than in a later fragment lookup.
     */
    DownloadActivity open(int type) {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, new Intent(app, DownloadActivity.class).putExtra("type", type)).setup().get();
        idle();
        assertEquals(type, activity.tabLayout.getSelectedTabPosition());
        assertEquals(type, activity.viewPager.getCurrentItem());
        return activity;
    }

    /**
     * Long-press then menu pick; indexes differ by page: on the downloads page 0 deletes, on the
     * offline page 0 opens, 1 opens in background and 2 deletes.
     */
    static void pickContextEntry(View row, int entry) {
        assertTrue(row.performLongClick());
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        idle();
    }

    /**
     * Polls every 25 ms for at most 400 rounds, about 10 seconds, idling the main looper each
     * round; whichever way the loop ends, the final assertion reports the last status seen if the
     * target was not reached.
     */
    static void await(DownloadTask task, int status) throws InterruptedException {
        for (int i = 0; i < 400 && task.status != status; i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
        assertEquals(status, task.status);
    }

    /**
     * Builds an unstarted task saved under the app's external dl directory; the tests give
     * createdAt 1 and 2 so done.bin is expected above big.bin.
     */
    DownloadTask task(String base, String name, long createdAt) {
        DownloadTask task = new DownloadTask();
        task.url = base + name;
        task.fileName = name;
        task.filePath = new File(app.getExternalFilesDir("dl"), name).getPath();
        task.createdAt = createdAt;
        return task;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadRowsPauseResumeAndDelete() throws Exception {
        // Port 0 lets the system choose a free port, read back below for the base URL; a backlog
        // of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler ignores the path and any request headers and always declares and sends
            // 3000 bytes, so a resumed file is checked against exactly 3000.
            exchange.sendResponseHeaders(200, 3000);
            exchange.getResponseBody().write(new byte[3000]);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Initialised before downloadManager is read, so the tasks below are started on and
            // added to that manager.
            AppState.getInstance().initDownloader(app);
            DownloadManager manager = AppState.getInstance().downloadManager;
            DownloadTask done = task(base, "done.bin", 1);
            manager.start(done);
            // The first task really downloads and is awaited to status 5, giving the finished row.
            await(done, 5);
            DownloadTask running = task(base, "big.bin", 2);
            // The second task is never started here: its status, byte counts and list entry are
            // set by hand, and 512 of 2048 bytes gives the 25 percent progress asserted below.
            running.status = 2;
            running.downloadedSize = 512;
            running.totalSize = 2048;
            manager.tasks.add(running);

            DownloadActivity activity = open(0);
            DownloadFragment fragment = (DownloadFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
            RecyclerView list = fragment.recyclerView;
            // Oldest first: the finished row (from the table), then the running one.
            DownloadViewHolder doneRow = (DownloadViewHolder) list.findViewHolderForAdapterPosition(0);
            DownloadViewHolder runRow = (DownloadViewHolder) list.findViewHolderForAdapterPosition(1);
            assertEquals("done.bin", text(doneRow.itemView, R.id.download_name));
            // The finished row's action button is INVISIBLE, so it is hidden but keeps its space.
            assertEquals(View.INVISIBLE, doneRow.actionButton.getVisibility());
            assertEquals("big.bin", text(runRow.itemView, R.id.download_name));
            assertEquals("下载中", text(runRow.itemView, R.id.download_status));
            assertEquals(25, runRow.progressBar.getProgress());

            // Pause; a second click within 500 ms is ignored; a later one resumes to the end.
            runRow.actionButton.performClick();
            idle();
            // The first click moves the task from status 2 to 4 and changes the status label.
            assertEquals(4, running.status);
            assertEquals("已暂停", text(runRow.itemView, R.id.download_status));
            // This click falls within 500 ms of the first, so the status stays 4.
            runRow.actionButton.performClick();
            assertEquals(4, running.status);
            // Sleeping 600 ms clears the 500 ms window, so the next click is taken and the
            // transfer resumes.
            Thread.sleep(600);
            runRow.actionButton.performClick();
            await(running, 5);
            assertEquals(3000, new File(running.filePath).length());
            assertEquals(View.INVISIBLE, runRow.progressBar.getVisibility());

            // Delete from the row's context menu: file, stored task and row go.
            pickContextEntry(doneRow.itemView, 0);
            assertFalse(new File(done.filePath).exists());
            assertNull(manager.findByName("done.bin"));
            // One row is left: the running task.
            assertEquals(1, fragment.adapter.getItemCount());
        } finally {
            // stop(0) closes the server without waiting for open exchanges, and runs even when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void offlinePagesOpenInBackgroundOpenAndDelete() throws Exception {
        // The page is 1536 zero bytes; the list is expected to show it by its file name.
        File dir = app.getExternalFilesDir("offline");
        File page = new File(dir, "page.mht");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write(new byte[1536]);
        }
        DownloadActivity activity = open(1);
        ListView list = ((DownloadFragment) activity.getSupportFragmentManager().findFragmentByTag("f1")).listView;
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("page.mht", text(row, R.id.tv_history_title));

        // Read as a baseline, since tabs may already exist from starting the main screen.
        int tabs = PendingQueue.count();
        pickContextEntry(row, 1);
        assertEquals(tabs + 1, PendingQueue.count());
        assertEquals("已在后台打开", ShadowToast.getTextOfLatestToast());

        // A tap and the menu's open each load the page in a new current tab and close the screen.
        String url = "file://" + page.getAbsolutePath();
        // The tap opens the file URL built from the page's absolute path in a new tab, raising the
        // count to tabs + 2.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(tabs + 2, PendingQueue.count());
        assertEquals(url, shadowOf(TabManager.getInstance(main).getCurrentTab()).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
        // The menu still acts on the finishing screen; its open entry adds a third tab with the
        // same URL.
        pickContextEntry(list.getChildAt(0), 0);
        assertEquals(tabs + 3, PendingQueue.count());
        assertEquals(url, shadowOf(TabManager.getInstance(main).getCurrentTab()).getLastLoadedUrl());

        pickContextEntry(list.getChildAt(0), 2);
        // Delete removes the file from disk as well as the row.
        assertFalse(page.exists());
        assertEquals(0, list.getCount());
    }
}
