/*
 * Long-press handler that saves the row's current adapter position as the adapter's
 * selectedPosition, where DownloadFragment reads it to know which download the context menu
 * targets.
 */
package app.download.ui;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final DownloadAdapter adapter;
    public final DownloadViewHolder holder;

    public ItemLongClickListener(DownloadAdapter adapter, DownloadViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        DownloadAdapter adapter = this.adapter;
        adapter.selectedPosition = this.holder.getAdapterPosition();
        // Returning false leaves the long click unconsumed so the context menu still opens.
        return false;
    }
}
