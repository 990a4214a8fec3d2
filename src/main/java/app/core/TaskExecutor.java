/*
 * Owns a pool of four disk threads made by NamedThreadFactory, and tells callers whether they run
 * on the Android main thread by comparing the current thread with the main Looper's thread.
 */
package app.core;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.ExecutorBase;

public final class TaskExecutor extends ExecutorBase {
    public Object extra;
    public final ExecutorService diskIO;

    public TaskExecutor() {
            super();
            diskIO = Executors.newFixedThreadPool(4, new NamedThreadFactory());
        }

    public final boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

}
