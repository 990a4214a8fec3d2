// Stand-in for the download library that the app calls; no package registry serves it (see README).
package model;

import task.BackgroundTask;

/**
 * Stand-in for the download library's download info: one file to fetch and its progress.
 * status: 0 none, 1 preparing, 2 downloading, 3 waiting, 4 paused, 5 finished, 6 error, 7 removed.
 */
public class DownloadTask {
    public String url;
    public String filePath;
    public String fileName;
    public long createdAt;
    public volatile int status;
    public volatile long downloadedSize;
    public volatile long totalSize;
    /** Told of every change on the main thread. */
    public BackgroundTask listener;
}
