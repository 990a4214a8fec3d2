/*
 * Creates each thread with the given name and the lowest priority, so background work yields to
 * other threads; all threads it makes share that one name.
 */
package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

/**
 * Makes named background threads.
 */
public final class BackgroundThreadFactory implements ThreadFactory {
    public final String name;

    public BackgroundThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
