/**
 * Stand-in for the Fabric crash-reporting library's main object and its setup builder, written for
 * this project: only the members the app calls.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.os.Handler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.concurrency.PriorityThreadPoolExecutor;

/**
 * Owns the kits. {@link #setFabric(Fabric)} makes an instance the running one and starts its kits.
 * No network.
 */
public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric running;

    final Context context;
    final DefaultLogger logger;
    private final Map<Class<? extends Kit>, Kit> kits;
    private final Handler handler;
    private final boolean debuggable;
    private final InitializationCallback callback;

    /**
     * @param context    application context
     * @param kits       the kits keyed by class, see {@link #getKitMap(Collection)}
     * @param executor   executor for background work (not needed: the kits here start synchronously)
     * @param handler    main-thread handler the start-up callback is posted to
     * @param logger     logger
     * @param debuggable whether the app is a debuggable build
     * @param callback   told when the kits have started
     * @param ids        app and install identifiers (not needed here)
     */
    public Fabric(Context context, Map<Class<? extends Kit>, Kit> kits, PriorityThreadPoolExecutor executor,
            Handler handler, DefaultLogger logger, boolean debuggable, InitializationCallback callback,
            IdManager ids) {
        this.context = context;
        this.kits = kits;
        this.handler = handler;
        this.logger = logger != null ? logger : new DefaultLogger((byte) 0);
        this.debuggable = debuggable;
        this.callback = callback;
    }

    /**
     * Keys kits by class; a second kit of the same class is ignored.
     */
    public static Map<Class<? extends Kit>, Kit> getKitMap(Collection<? extends Kit> kits) {
        Map<Class<? extends Kit>, Kit> map = new LinkedHashMap<>();
        for (Kit kit : kits) {
            if (!map.containsKey(kit.getClass())) {
                map.put(kit.getClass(), kit);
            }
        }
        return map;
    }

    /**
     * Makes the given instance the running one and starts its kits on the calling thread.
     */
    public static void setFabric(Fabric fabric) {
        synchronized (Fabric.class) {
            running = fabric;
        }
        fabric.logger.debug(TAG, "Starting kits " + fabric.kits.keySet()
                + (fabric.debuggable ? " (debuggable)" : ""));
        for (Kit kit : fabric.kits.values()) {
            kit.start(fabric);
        }
        fabric.logger.info(TAG, "Started " + fabric.kits.size() + " kit(s)");
        if (fabric.callback != null) {
            if (fabric.handler != null) {
                fabric.handler.post(() -> fabric.callback.success(fabric));
            } else {
                fabric.callback.success(fabric);
            }
        }
    }

    /**
     * Holds the Fabric settings. The app fills in the fields itself and then builds {@link Fabric}.
     */
    public static class Builder {

        /** Application context. */
        public final Context context;

        /** The kits to start, or null until set. */
        public Kit[] kits;

        /** Executor for background work. */
        public PriorityThreadPoolExecutor threadPoolExecutor;

        /** Main-thread handler. */
        public Handler handler;

        /** Logger. */
        public DefaultLogger logger;

        /** Whether the app is a debuggable build. */
        public boolean debuggable;

        /** Install identifier, may stay null. */
        public String appInstallIdentifier;

        /** App identifier, normally the package name. */
        public String appIdentifier;

        /** Called once the kits have started. */
        public InitializationCallback initializationCallback;

        /**
         * @param context any context; its application context is kept
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
    }
}
