// Stand-in for the download library that the app calls; no package registry serves it (see README).
package com.ixuea.android.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import downloads.DownloadManager;

/**
 * Stand-in for the download library's DownloadService: the declared service that keeps the
 * process alive while downloads run and shares the one DownloadManager in {@link #downloadManager}.
 */
public class DownloadService extends Service {
    public static DownloadManager downloadManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
