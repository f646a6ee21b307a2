/*
 * An Executor that hands each task to a cached pool, reusing idle threads and adding more as
 * needed; the threads are daemons, so they don't keep the process alive.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on background threads. */
public final class BackgroundDispatcher implements Executor {
    public final ExecutorService threads = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "BackgroundDispatcher");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable task) {
        threads.execute(task);
    }
}
