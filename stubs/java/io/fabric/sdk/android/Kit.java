/** Stand-in for the Fabric crash-reporting library's kit base class, written for this project. */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * A feature module that {@link Fabric} starts.
 */
public abstract class Kit {

    private Fabric fabric;

    /**
     * Called by {@link Fabric} when it starts this kit.
     */
    final void start(Fabric fabric) {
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
    protected final DefaultLogger getLogger() {
        return fabric == null ? null : fabric.logger;
    }
}
