// Stand-in for the download library that the app calls; no package registry serves it (see README).
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the download library's database: one table, download_info, keyed by file path.
 */
public final class DownloadDbHelper extends SQLiteOpenHelper {
    public final SQLiteDatabase db;

    public DownloadDbHelper(Context context) {
        super(context, "download_info.db", null, 1);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download_info (path TEXT PRIMARY KEY, name TEXT, url TEXT, createAt INTEGER, downloadedSize INTEGER, totalSize INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
