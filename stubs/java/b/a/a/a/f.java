/**
 * Stand-in for the Fabric crash-reporting library's main object, written for this project: only
 * the members the app calls.
 */
package b.a.a.a;

import android.content.Context;
import android.os.Handler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import b.a.a.a.a.b.y;

/**
 * Owns the kits. {@link #a(f)} makes an instance the running one and starts its kits. No network.
 */
public class f {

    private static final String TAG = "Fabric";

    private static f running;

    final Context context;
    final e logger;
    private final Map<Class<? extends p>, p> kits;
    private final Handler handler;
    private final boolean debuggable;
    private final l callback;

    /**
     * @param context    application context
     * @param kits       the kits keyed by class, see {@link #a(Collection)}
     * @param executor   executor for background work (not needed: the kits here start synchronously)
     * @param handler    main-thread handler the start-up callback is posted to
     * @param logger     logger
     * @param debuggable whether the app is a debuggable build
     * @param callback   told when the kits have started
     * @param ids        app and install identifiers (not needed here)
     */
    public f(Context context, Map<Class<? extends p>, p> kits, ExecutorService executor, Handler handler,
            e logger, boolean debuggable, l callback, y ids) {
        this.context = context;
        this.kits = kits;
        this.handler = handler;
        this.logger = logger != null ? logger : new e((byte) 0);
        this.debuggable = debuggable;
        this.callback = callback;
    }

    /**
     * Keys kits by class; a second kit of the same class is ignored.
     */
    public static Map<Class<? extends p>, p> a(Collection<? extends p> kits) {
        Map<Class<? extends p>, p> map = new LinkedHashMap<>();
        for (p kit : kits) {
            if (!map.containsKey(kit.getClass())) {
                map.put(kit.getClass(), kit);
            }
        }
        return map;
    }

    /**
     * Makes the given instance the running one and starts its kits on the calling thread.
     */
    public static void a(f fabric) {
        synchronized (f.class) {
            running = fabric;
        }
        fabric.logger.debug(TAG, "Starting kits " + fabric.kits.keySet()
                + (fabric.debuggable ? " (debuggable)" : ""));
        for (p kit : fabric.kits.values()) {
            kit.start(fabric);
        }
        fabric.logger.info(TAG, "Started " + fabric.kits.size() + " kit(s)");
        if (fabric.callback != null) {
            if (fabric.handler != null) {
                fabric.handler.post(() -> fabric.callback.a(fabric));
            } else {
                fabric.callback.a(fabric);
            }
        }
    }
}
