// Stand-in for the download library that the app calls; no package registry serves it (see README).
package downloads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.DownloadConfig;
import database.DownloadDbHelper;
import database.DownloadTaskCursor;
import model.DownloadTask;
import task.BackgroundTask;

/**
 * Stand-in for the download library's DownloadManager. Fetches each task with HttpURLConnection on
 * a pool of maxDownloadTasks worker threads, writing to the task's filePath, and keeps the tasks in
 * the download_info table. tasks holds the unfinished tasks (finished ones are read back from the
 * table); activeTasks maps the file name of each running task to its worker, and a worker stops as
 * soon as it is no longer the one mapped (pause, delete).
 */
public final class DownloadManager {
    public static DownloadManager instance;

    public final ArrayList tasks = new ArrayList();
    public final Map<String, Runnable> activeTasks = new ConcurrentHashMap<>();
    public final TaskNotifier notifier = new TaskNotifier();
    public final DownloadDbHelper dbHelper;
    public long lastActionTime;
    private final DownloadConfig config;
    private final ExecutorService executor;

    public DownloadManager(Context context, DownloadConfig config) {
        this.config = config;
        this.dbHelper = new DownloadDbHelper(context);
        this.executor = Executors.newFixedThreadPool(config.maxDownloadTasks, runnable -> {
            Thread thread = new Thread(runnable, "download");
            thread.setDaemon(true);
            return thread;
        });
        // Unfinished tasks of an earlier run come back paused.
        Cursor cursor = dbHelper.db.query("download_info", DownloadTaskCursor.COLUMNS, "status!=?", new String[]{"5"}, null, null, "createAt");
        while (cursor.moveToNext()) {
            DownloadTask task = new DownloadTask();
            DownloadTaskCursor.fillTask(cursor, task);
            if (task.status != 6) {
                task.status = 4;
            }
            tasks.add(task);
        }
        cursor.close();
    }

    /** Queues the task (status 3); a worker fetches it once one of the maxDownloadTasks is free. */
    public void start(DownloadTask task) {
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                download(task, this);
            }
        };
        activeTasks.put(task.fileName, worker);
        task.status = 3;
        save(task);
        notifier.onTaskChanged(task);
        executor.execute(worker);
    }

    /** Writes every unfinished task to the table. */
    public void persist() {
        for (Object task : tasks) {
            save((DownloadTask) task);
        }
    }

    /** Forgets the task (status 7) and stops it; the file itself stays. */
    public void delete(DownloadTask task) {
        task.status = 7;
        activeTasks.remove(task.fileName);
        tasks.remove(task);
        dbHelper.db.delete("download_info", "path=?", new String[]{task.filePath});
    }

    /** The unfinished task with this file name, else the stored one, else null. */
    public DownloadTask findByName(String name) {
        for (Object item : tasks) {
            DownloadTask task = (DownloadTask) item;
            if (name.equals(task.fileName)) {
                return task;
            }
        }
        Cursor cursor = dbHelper.db.query("download_info", DownloadTaskCursor.COLUMNS, "name=?", new String[]{name}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DownloadTask task = new DownloadTask();
            DownloadTaskCursor.fillTask(cursor, task);
            return task;
        } finally {
            cursor.close();
        }
    }

    private void save(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("path", task.filePath);
        values.put("name", task.fileName);
        values.put("url", task.url);
        values.put("createAt", task.createdAt);
        values.put("downloadedSize", task.downloadedSize);
        values.put("totalSize", task.totalSize);
        values.put("status", task.status);
        dbHelper.db.insertWithOnConflict("download_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void download(DownloadTask task, Runnable worker) {
        if (activeTasks.get(task.fileName) != worker) {
            return;
        }
        task.status = 1;
        notifier.onTaskChanged(task);
        HttpURLConnection connection = null;
        try {
            File file = new File(task.filePath);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Resumes after the bytes already written when the server honours the range.
            long offset = task.downloadedSize > 0 && file.length() >= task.downloadedSize ? task.downloadedSize : 0;
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL || offset == 0) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            task.totalSize = length < 0 ? 0 : offset + length;
            task.downloadedSize = offset;
            if (activeTasks.get(task.fileName) != worker) {
                return;
            }
            task.status = 2;
            notifier.onTaskChanged(task);
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                long lastNotice = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (activeTasks.get(task.fileName) != worker) {
                        return;
                    }
                    out.write(buffer, 0, count);
                    task.downloadedSize += count;
                    long now = System.currentTimeMillis();
                    if (now - lastNotice > 300) {
                        lastNotice = now;
                        notifier.onTaskChanged(task);
                    }
                }
            }
            if (activeTasks.remove(task.fileName, worker)) {
                if (task.totalSize == 0) {
                    task.totalSize = task.downloadedSize;
                }
                task.status = 5;
                save(task);
                notifier.onTaskChanged(task);
            }
        } catch (IOException | RuntimeException e) {
            if (activeTasks.remove(task.fileName, worker)) {
                task.status = 6;
                save(task);
                notifier.onTaskChanged(task);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Tells the task's listener of a change, on the main thread. */
    public final class TaskNotifier {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void onTaskChanged(DownloadTask task) {
            int status = task.status;
            handler.post(() -> {
                if (status == 5) {
                    tasks.remove(task);
                }
                BackgroundTask listener = task.listener;
                if (listener == null) {
                    return;
                }
                if (status == 5) {
                    listener.onPostExecute();
                } else if (status == 6) {
                    listener.onCancelled();
                } else {
                    listener.onProgressUpdate();
                }
            });
        }
    }
}
