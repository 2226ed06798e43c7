/**
 * Stand-in for the Fabric crash-reporting library's executor factory, written for this project:
 * only the members the app calls.
 */
package b.a.a.a.a.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes executors for background work.
 */
public final class w {

    private w() {
    }

    /**
     * @return a new single-thread executor whose thread does not keep the process alive
     */
    public static ExecutorService a() {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Fabric");
            thread.setDaemon(true);
            return thread;
        });
    }
}
