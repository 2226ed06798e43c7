/**
 * Stand-in for the Fabric crash-reporting library's setup builder, written for this project: only
 * the members the app uses.
 */
package b.a.a.a;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

/**
 * Holds the Fabric settings. The app fills in the fields itself and then builds {@link f}.
 */
public class i {

    /** Application context. */
    public final Context a;

    /** The kits to start, or null until set. */
    public p[] b;

    /** Executor for background work. */
    public ExecutorService c;

    /** Main-thread handler. */
    public Handler d;

    /** Logger. */
    public e e;

    /** Whether the app is a debuggable build. */
    public boolean f;

    /** Install identifier, may stay null. */
    public String g;

    /** App identifier, normally the package name. */
    public String h;

    /** Called once the kits have started. */
    public l i;

    /**
     * @param context any context; its application context is kept
     */
    public i(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        Context app = context.getApplicationContext();
        this.a = app != null ? app : context;
    }
}
