// Stand-in for the download library that the app calls; no package registry serves it (see README).
package database;

import android.database.Cursor;

import model.DownloadTask;

/**
 * Stand-in for the download library's table mapping: the columns of download_info, in the order
 * fillTask reads them.
 */
public final class DownloadTaskCursor {
    public static final String[] COLUMNS = {"path", "name", "url", "createAt", "downloadedSize", "totalSize", "status"};

    public static void fillTask(Cursor cursor, DownloadTask task) {
        task.filePath = cursor.getString(0);
        task.fileName = cursor.getString(1);
        task.url = cursor.getString(2);
        task.createdAt = cursor.getLong(3);
        task.downloadedSize = cursor.getLong(4);
        task.totalSize = cursor.getLong(5);
        task.status = cursor.getInt(6);
    }
}
