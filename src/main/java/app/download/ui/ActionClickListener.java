/*
 * Click handler for a download row's action button, branching on the bound task's status.
 * Not-started or paused statuses (0, 4, 6) start the task. Active statuses (1, 2, 3) pause it.
 * Status 5 deletes the task and removes its row from the adapter.
 */
package app.download.ui;

import android.view.View;

import downloads.DownloadManager;

import model.DownloadTask;

public final class ActionClickListener implements View.OnClickListener {
    public final DownloadViewHolder holder;
    /**
     * The adapter position at bind time. DownloadAdapter builds a new listener on every bind, so
     * it stays current after rebinding.
     */
    public final int position;

    public ActionClickListener(DownloadViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        DownloadViewHolder viewHolder = this.holder;
        DownloadTask task = viewHolder.task;
        if (task == null) {
            return;
        }
        int status = task.status;
        DownloadAdapter adapter = viewHolder.adapter;
        switch (status) {
            case 0:
            case 4:
            case 6:
                DownloadManager manager = adapter.downloadManager;
                // A 500 ms throttle shared through the manager's lastActionTime for every row. A
                // second start or pause click within that window is ignored.
                if (System.currentTimeMillis() - manager.lastActionTime > 500) {
                    manager.lastActionTime = System.currentTimeMillis();
                    manager.start(task);
                    break;
                } else {
                    return;
                }
            case 1:
            case 2:
            case 3:
                DownloadManager pauseManager = adapter.downloadManager;
                if (System.currentTimeMillis() - pauseManager.lastActionTime > 500) {
                    pauseManager.lastActionTime = System.currentTimeMillis();
                    // Pausing sets status 4 directly, drops the task from activeTasks by file
                    // name, notifies listeners, then persists the change.
                    task.status = 4;
                    pauseManager.activeTasks.remove(task.fileName);
                    pauseManager.notifier.onTaskChanged(task);
                    pauseManager.persist();
                    break;
                } else {
                    return;
                }
            case 5:
                adapter.downloadManager.delete(task);
                // The holder is detached from the deleted task before the row goes. The range
                // notification then rebinds the following rows so their listeners receive shifted
                // positions.
                this.holder.task = null;
                adapter.items.remove(this.position);
                adapter.notifyItemRemoved(this.position);
                adapter.notifyItemRangeChanged(this.position, adapter.items.size() - this.position);
                break;
            default:
                break;
        }
        return;
    }
}
