/*
 * Drives downloads end to end against a local HTTP server that serves 128 KiB of seeded random
 * bytes at /file. setUp discards the process-wide download manager so each test builds a fresh
 * one. waitFor polls while draining the main looper, because completed tasks are removed from the
 * list on the main thread. The tests cover the confirm dialog with a name clash, the storage
 * permission round trip answered the way the system permission screen answers it, and image
 * downloads that land in Pictures and trigger a media scan broadcast.
 */
package app.download;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privoto.didu.browser.activity.DownloadActivity;
import com.ixuea.android.downloader.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.browser.DownloadStartListener;
import app.browser.TabManager;
import app.browser.ui2.AppState;
import app.download.ui.DownloadAdapter;
import app.download.ui.DownloadViewHolder;
import app.history.HistoryEntry;
import downloads.DownloadManager;
import model.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {
    /**
     * The only permission the download flow asks for before saving; answer asserts that exactly
     * this one was requested.
     */
    private static final String STORAGE = "android.permission.READ_MEDIA_IMAGES";
    private final byte[] body = new byte[128 * 1024];
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void setUp() throws IOException {
        // Seed 7 makes the body identical on every run, and saved files are compared byte for byte
        // against it.
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A pooled executor lets the server answer several requests at once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        // Set on every device; screens read it when they resume.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // The manager is a process-wide singleton; each test starts with a fresh one.
        if (DownloadManager.instance != null) {
            // The old manager's database helper is closed before the references are dropped, so
            // its connection does not stay open into the next test.
            DownloadManager.instance.dbHelper.close();
        }
        // All three holders are cleared, so none of them can hand out the previous test's manager.
        AppState.getInstance().downloadManager = null;
        DownloadService.downloadManager = null;
        DownloadManager.instance = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds in all, and idles the main
     * looper on each pass so work posted there by download threads runs; the final assert fails
     * the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the most recently added task; the list is raw, so a cast is needed.
     */
    private static DownloadTask lastTask() {
        List tasks = AppState.getInstance().downloadManager.tasks;
        return (DownloadTask) tasks.get(tasks.size() - 1);
    }

    /**
     * Builds a fresh download screen and idles the looper so its list is filled before the view is
     * fetched by its id.
     */
    private static RecyclerView downloadList() {
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen.findViewById(2131296644);
    }

    @Test
    public void pageDownloadConfirmedSavesServedBytesUnderFreeNameAndIsListed() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Robolectric.buildActivity(DownloadActivity.class).setup();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Creating report.pdf first forces the name clash the test expects the download to
        // resolve.
        assertTrue(new File(downloads, "report.pdf").createNewFile());

        // The content-disposition header supplies the file name, and the length passed matches the
        // served body.
        new DownloadStartListener().onDownloadStart(base + "/file", "ua", "attachment; filename=\"report.pdf\"", "application/pdf", body.length);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming starts the download, and the idle runs whatever the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The name is taken, so the file gets a free one beside it.
        DownloadTask task = AppState.getInstance().downloadManager.findByName("report(1).pdf");
        // Finished tasks leave the in-memory list (on the main thread) and come back from download_info.
        waitFor(() -> AppState.getInstance().downloadManager.tasks.isEmpty());
        assertEquals(5, task.status);
        assertArrayEquals(body, Files.readAllBytes(new File(downloads, "report(1).pdf").toPath()));
        RecyclerView list = downloadList();
        DownloadAdapter adapter = (DownloadAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("report(1).pdf", ((HistoryEntry) adapter.items.get(0)).title);
        // the finished row hides its progress; recycled for a paused task it shows it again
        DownloadViewHolder row = (DownloadViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.INVISIBLE, row.progressBar.getVisibility());
        row.task = new DownloadTask();
        row.task.status = 4;
        // updateView reads row.task, so the new task is assigned first; the row then redraws from
        // that task's status.
        row.updateView();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());
        assertEquals(View.VISIBLE, row.statusText.getVisibility());
    }

    /** Answers the pending permission request as Android's permission screen does. */
    private static void answer(Activity activity, int result) {
        // Robolectric records the permission request as an activity started for result; answering
        // it with these two extras is how the outcome reaches the activity's permission callback.
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void storageRequestAnsweredByAndroid() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        DownloadStartListener listener = new DownloadStartListener();

        // Without the permission, the listener requests it and shows no confirm dialog yet.
        listener.onDownloadStart(base + "/file", "ua", "", "application/pdf", 10);
        shadowOf(getMainLooper()).idle();
        // A denied answer ends with a toast and no confirm dialog.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("已拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        listener.onDownloadStart(base + "/file", "ua", "", "application/pdf", 10);
        shadowOf(getMainLooper()).idle();
        // The grant is recorded on the application before answering, so any later permission check
        // also sees it as granted.
        shadowOf(app).grantPermissions(STORAGE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void imageDownloadGoesToPicturesAndIsScanned() throws Exception {
        // Sets up the downloader directly, because lastTask reads AppState's downloadManager,
        // which setUp left null.
        AppState.getInstance().initDownloader(app);
        TabManager.getInstance(app).downloadFile("pic.png", base + "/file");
        DownloadTask task = lastTask();
        // A task leaves the in-memory list once it has finished, so its absence marks completion.
        waitFor(() -> !AppState.getInstance().downloadManager.tasks.contains(task));
        assertEquals(5, task.status);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pic.png");
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The scan request is the last broadcast sent, so only the tail of the list is checked.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        assertEquals("图片下载成功.", ShadowToast.getTextOfLatestToast());
    }
}
