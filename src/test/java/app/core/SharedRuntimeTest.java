/*
 * Checks that SharedRuntime.getInstance always hands back one shared object. Its executor must
 * tell the main thread, which is the test thread under Robolectric, apart from a worker thread.
 * Its diskIO pool must run tasks on threads whose names start with arch_disk_io_.
 */
package app.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SharedRuntimeTest {
    @Test
    public void oneSharedExecutorThatKnowsTheMainThread() throws Exception {
        SharedRuntime runtime = SharedRuntime.getInstance();
        assertSame(runtime, SharedRuntime.getInstance());
        assertTrue(runtime.executor.isMainThread());
        AtomicBoolean onMain = new AtomicBoolean(true);
        // The check runs on a fresh thread and stores its answer in the AtomicBoolean; join makes
        // that value visible before the assertion reads it.
        Thread worker = new Thread(() -> onMain.set(runtime.executor.isMainThread()));
        worker.start();
        worker.join();
        assertFalse(onMain.get());
        assertTrue(runtime.executor.diskIO.submit(() -> Thread.currentThread().getName()).get().startsWith("arch_disk_io_"));
    }
}
