/** Stand-in for the Fabric crash-reporting library's kit base class, written for this project. */
package b.a.a.a;

import android.content.Context;

/**
 * A feature module that {@link f} starts.
 */
public abstract class p {

    private f fabric;

    /**
     * Called by {@link f} when it starts this kit.
     */
    final void start(f fabric) {
        this.fabric = fabric;
        onStart();
    }

    /** Does the kit's start-up work; runs on the thread that started Fabric. */
    protected abstract void onStart();

    /** @return the application context, or null before the kit is started */
    protected final Context getContext() {
        return fabric == null ? null : fabric.context;
    }

    /** @return Fabric's logger, or null before the kit is started */
    protected final e getLogger() {
        return fabric == null ? null : fabric.logger;
    }
}
