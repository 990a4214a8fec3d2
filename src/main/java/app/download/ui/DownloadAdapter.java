/*
 * RecyclerView adapter over a list of HistoryEntry items. On bind it shows the entry title and
 * looks up the DownloadTask with that name in the shared DownloadManager. When a task is found, it
 * attaches a refresher as the task's listener so updates redraw the row. It then installs fresh
 * click and long-click listeners for the current position.
 */
package app.download.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui2.AppState;
import app.history.HistoryEntry;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import downloads.DownloadManager;

import model.DownloadTask;

import androidx.core.content.res.ResourcesCompat;

public final class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Holds HistoryEntry objects. DownloadFragment fills it, and the delete paths remove from it.
     */
    public final ArrayList items = new ArrayList();
    public final DownloadManager downloadManager;
    /**
     * Written by ItemLongClickListener when a row is long-pressed, then read by DownloadFragment
     * when a context menu item is chosen.
     */
    public int selectedPosition;

    public DownloadAdapter(Context context) {
        this.context = context;
        this.downloadManager = AppState.getInstance().downloadManager;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
        HistoryEntry entry = (HistoryEntry) this.items.get(position);
        String title = entry.title;
        downloadViewHolder.nameText.setText(title);
        DownloadManager downloadManager = downloadViewHolder.adapter.downloadManager;
        String name = entry.title;
        // The title is the file name taken from the task's path, so lookup is by name. It may
        // return null, leaving the row in its not-downloaded look.
        downloadViewHolder.task = downloadManager.findByName(name);
        DownloadTask downloadTask = downloadViewHolder.task;
        if (downloadTask != null) {
            // The SoftReference lets the holder be reclaimed. Each bind replaces the listener, so
            // the task only refreshes the holder it was last bound to.
            downloadTask.listener = new WeakHolderRefresher(new SoftReference(downloadViewHolder));
            Resources resources = this.context.getResources();
            Drawable drawable = ResourcesCompat.getDrawable(resources, 2131230870, null);
            downloadViewHolder.icon.setImageDrawable(drawable);
        }
        downloadViewHolder.updateView();
        // Listeners are recreated on every bind so the captured position matches the row's current
        // place.
        downloadViewHolder.actionButton.setOnClickListener(new ActionClickListener(downloadViewHolder, position));
        downloadViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, downloadViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        return new DownloadViewHolder(this, LayoutInflater.from(this.context).inflate(2131492919, recyclerView, false));
    }

    /**
     * Only the long-click listener is cleared here. The action listener is replaced on the next
     * bind.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((DownloadViewHolder) holder).itemView.setOnLongClickListener(null);
    }
}
