/*
 * Holds one download row's views and redraws them from the bound task's status. updateView runs on
 * every bind and again from WeakHolderRefresher when the task reports a change. It sets the
 * progress, sizes and status text, and picks the action button icon. For status 5 it also chooses
 * a file-type icon.
 */
package app.download.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import utils.FileUtils;

import model.DownloadTask;

import androidx.core.content.res.ResourcesCompat;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public final DownloadAdapter adapter;
    public final ImageView actionButton;
    public final ImageView icon;
    public final TextView nameText;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final TextView sizeText;
    /**
     * Index 0 is shown on paused rows and index 1 on downloading rows.
     */
    public final Drawable[] drawables;
    /**
     * Null when no task matched the row's name, or after the task was deleted from the action
     * button.
     */
    public DownloadTask task;

    public DownloadViewHolder(DownloadAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.icon = (ImageView) view.findViewById(2131296486);
        this.actionButton = (ImageView) view.findViewById(2131296754);
        this.sizeText = (TextView) view.findViewById(2131296756);
        this.statusText = (TextView) view.findViewById(2131296757);
        this.progressBar = (ProgressBar) view.findViewById(2131296621);
        this.nameText = (TextView) view.findViewById(2131296755);
        this.actionButton.setClickable(true);
        this.drawables = new Drawable[]{FileUtils.loadDrawable(adapter.context, 2131230896), FileUtils.loadDrawable(adapter.context, 2131230894)};
    }

    public final void updateView() {
        DownloadTask downloadTask = this.task;
        TextView sizeText = this.sizeText;
        TextView statusText = this.statusText;
        ProgressBar progressBar = this.progressBar;
        // Status 5 hides these; a recycled row shows them again.
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        // Without a task, the row shows empty size, zero progress and the not-downloaded text.
        if (downloadTask == null) {
            sizeText.setText("");
            progressBar.setProgress(0);
            statusText.setText(/*还未下载*/"还未下载");
            return;
        }
        int status = downloadTask.status;
        Drawable[] drawables = this.drawables;
        switch (status) {
            case 0:
                statusText.setText(/*还未下载*/"还未下载");
                return;
            case 1:
            case 2:
                try {
                    // Percent is computed in double. Example: 512 of 2048 bytes gives 25. A zero
                    // total gives NaN or Infinity rather than an exception, and the int cast turns
                    // those into 0 or Integer.MAX_VALUE.
                    progressBar.setProgress((int) ((((double) this.task.downloadedSize) * 100.0d) / ((double) this.task.totalSize)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sizeText.setText(FileUtils.formatSize(this.task.downloadedSize) + "/" + FileUtils.formatSize(this.task.totalSize));
                statusText.setText(/*下载中*/"下载中");
                this.actionButton.setImageDrawable(drawables[1]);
                this.actionButton.setVisibility(View.VISIBLE);
                return;
            case 3:
                sizeText.setText("");
                progressBar.setProgress(0);
                statusText.setText(/*等待中*/"等待中");
                return;
            case 4:
            case 6:
                statusText.setText(/*已暂停*/"已暂停");
                this.actionButton.setImageDrawable(drawables[0]);
                this.actionButton.setVisibility(View.VISIBLE);
                try {
                    DownloadTask pausedTask = this.task;
                    progressBar.setProgress((int) ((((double) pausedTask.downloadedSize) * 100.0d) / ((double) pausedTask.totalSize)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sizeText.setText(FileUtils.formatSize(this.task.downloadedSize) + "/" + FileUtils.formatSize(this.task.totalSize));
                return;
            case 5:
                progressBar.setVisibility(View.INVISIBLE);
                sizeText.setText(FileUtils.formatSize(this.task.totalSize));
                statusText.setVisibility(View.INVISIBLE);
                this.actionButton.setVisibility(View.INVISIBLE);
                String fileName = this.task.fileName;
                String extension = null;
                // An extension exists only when a dot is present and is not the first character.
                // "photo.JPG" gives "jpg", while ".nomedia" gives none.
                if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
                    extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                }
                DownloadAdapter downloadAdapter = this.adapter;
                ImageView imageView = this.icon;
                Drawable drawable;
                String mimeTypeFromExtension;
                // Image types and all other non-APK files use the same drawable resource. An APK
                // whose icon can't be read falls back to it too.
                if (extension != null && (mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)) != null && mimeTypeFromExtension.startsWith("image/")) {
                    drawable = ResourcesCompat.getDrawable(downloadAdapter.context.getResources(), 2131230870, null);
                } else if (this.task.fileName.toLowerCase().endsWith(".apk")) {
                    // Show the icon stored inside the downloaded APK
                    Context context = downloadAdapter.context;
                    String filePath = this.task.filePath;
                    PackageManager packageManager = context.getPackageManager();
                    // Parses the archive without installing it. A null result means the file could
                    // not be read as a package.
                    PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(filePath, 1);
                    if (packageArchiveInfo != null) {
                        ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                        // loadIcon reads resources from these paths, so they are pointed at the
                        // uninstalled archive file.
                        applicationInfo.sourceDir = filePath;
                        applicationInfo.publicSourceDir = filePath;
                        try {
                            drawable = applicationInfo.loadIcon(packageManager);
                        } catch (Exception e) {
                            drawable = ResourcesCompat.getDrawable(context.getResources(), 2131230870, null);
                        }
                    } else {
                        drawable = ResourcesCompat.getDrawable(context.getResources(), 2131230870, null);
                    }
                } else {
                    drawable = ResourcesCompat.getDrawable(downloadAdapter.context.getResources(), 2131230870, null);
                }
                imageView.setImageDrawable(drawable);
                return;
            case 7:
                sizeText.setText("");
                progressBar.setProgress(0);
                statusText.setText(/*还未下载*/"还未下载");
                return;
            default:
                break;
        }
    }
}
