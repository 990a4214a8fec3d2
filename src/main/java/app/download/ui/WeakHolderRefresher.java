/*
 * Task listener that redraws a DownloadViewHolder when refresh is called. The holder is reached
 * through the SoftReference kept in target, and nothing happens once that reference has been
 * cleared.
 */
package app.download.ui;

import java.lang.ref.SoftReference;

import tasks.AsyncTask;

public final class WeakHolderRefresher extends AsyncTask {
    public WeakHolderRefresher(Object obj) {
        super(obj);
    }

    @Override
    public final void refresh() {
        SoftReference softReference = (SoftReference) this.target;
        if (softReference != null && softReference.get() != null) {
            ((DownloadViewHolder) softReference.get()).updateView();
        }
    }
}
