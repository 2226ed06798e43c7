/**
 * Stand-in for the Fabric crash-reporting library's background executor, written for this
 * project: only the members the app calls.
 */
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs background work on one thread that does not keep the process alive.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    private PriorityThreadPoolExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "Fabric");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * @return a new executor
     */
    public static PriorityThreadPoolExecutor create() {
        return new PriorityThreadPoolExecutor();
    }
}
