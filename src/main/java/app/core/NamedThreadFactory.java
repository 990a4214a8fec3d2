/*
 * Thread factory whose counter is shared by every thread it creates; the atomic increment keeps
 * the names unique even when threads are created concurrently.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the disk-io threads of TaskExecutor's pool "arch_disk_io_0", "arch_disk_io_1", ...
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("arch_disk_io_" + count.getAndIncrement());
        return thread;
    }
}
