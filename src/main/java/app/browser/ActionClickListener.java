/*
 * Handles dialog button clicks in one of two ways, chosen by mode. Mode 0 queues a download of a
 * URL into the public Downloads directory through the shared DownloadManager. Any other mode sends
 * the trimmed text of two EditText fields to an HttpAuthHandler. The three untyped arguments are
 * cast according to mode, so whoever builds the listener must pass them in the order that mode
 * expects.
 */
package app.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;
import android.widget.Toast;

import com.privoto.didu.MyApplication;

import java.io.File;

import app.browser.ui2.AppState;
import downloads.DownloadManager;
import model.DownloadTask;
import exception.DownloadException;
import util.FileUtils;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int mode;

    public ActionClickListener(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.arg1 = first;
        this.arg2 = second;
        this.arg3 = third;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object third = this.arg3;
        Object second = this.arg2;
        Object first = this.arg1;
        // Mode 0 expects (Context, file name, url); StoragePermissionHandler builds it that way.
        // Any other mode expects (EditText, EditText, HttpAuthHandler).
        switch (this.mode) {
            case 0:
                Context context = (Context) first;
                String fileName = (String) second;
                String url = (String) third;
                // The downloader is initialised before AppState's downloadManager is read further
                // down, so that read comes after the set-up.
                AppState.getInstance().initDownloader(context);
                // The stored path and name are taken from the File that FileUtils.resolveFile
                // returns, not from the fileName that was passed in.
                File file = FileUtils.resolveFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName), fileName);
                String absolutePath = file.getAbsolutePath();
                String name = file.getName();
                DownloadTask downloadTask = new DownloadTask();
                // An empty url or path throws DownloadException before the task is added, so
                // nothing partial reaches the manager.
                if (TextUtils.isEmpty(url)) {
                    throw new DownloadException("uri cannot be null.");
                }
                downloadTask.url = url;
                if (TextUtils.isEmpty(absolutePath)) {
                    throw new DownloadException("path cannot be null.");
                }
                downloadTask.filePath = absolutePath;
                downloadTask.createdAt = System.currentTimeMillis();
                // If the resolved file name is empty, the url becomes the task's display name.
                if (TextUtils.isEmpty(name)) {
                    downloadTask.fileName = url;
                } else {
                    downloadTask.fileName = name;
                }
                DownloadManager downloadManager = AppState.getInstance().downloadManager;
                // The task goes into the manager's list before start is called on it.
                downloadManager.tasks.add(downloadTask);
                downloadManager.start(downloadTask);
                Toast.makeText(MyApplication.instance, "已加入下载列表.", 0).show();
                return;
            default:
                EditText editText = (EditText) first;
                EditText editText2 = (EditText) second;
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) third;
                int clientMode = BrowserTab.defaultMode;
                // Both values are trimmed, so " bob " is sent as "bob". The first field supplies
                // the user name and the second the password.
                httpAuthHandler.proceed(editText.getText().toString().trim(), editText2.getText().toString().trim());
                return;
        }
    }
}
