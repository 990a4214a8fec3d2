package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import util.FileUtils;

/**
 * Mode 0: the emoji metadata load on the loader's own executor. The app bundles no emoji font and
 * names no font provider for one, so there is nothing to read; the executor is shut down so its
 * worker ends.
 */
public final class MetadataLoadRunnable implements Runnable {
    public final Object a;
    public final FileUtils b;
    public final ThreadPoolExecutor c;
    public final int mode;

    public MetadataLoadRunnable(Object a, FileUtils b, ThreadPoolExecutor c, int mode) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.mode = mode;
    }

    @Override
    public void run() {
        c.shutdown();
    }
}
