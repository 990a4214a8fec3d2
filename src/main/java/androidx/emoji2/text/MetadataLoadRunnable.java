/*
 * Runnable holding a loader, a callback and an executor. run only shuts the executor down, so its
 * worker thread ends once queued tasks finish, and it never calls the callback.
 */
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import util.FileUtils;

/**
 * Mode 0: the emoji metadata load on the loader's own executor. The app bundles no emoji font and
 * names no font provider for one, so there is nothing to read; the executor is shut down so its
 * worker ends.
 */
public final class MetadataLoadRunnable implements Runnable {
    public final Object loader;
    public final FileUtils callback;
    public final ThreadPoolExecutor executor;
    public final int mode;

    public MetadataLoadRunnable(Object loader, FileUtils callback, ThreadPoolExecutor executor, int mode) {
        this.loader = loader;
        this.callback = callback;
        this.executor = executor;
        this.mode = mode;
    }

    @Override
    public void run() {
        // shutdown lets tasks already submitted complete and refuses new ones.
        executor.shutdown();
    }
}
