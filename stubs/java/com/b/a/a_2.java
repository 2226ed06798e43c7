/**
 * Stand-in for the Crashlytics crash-reporting kit, written for this project: only the members
 * the app calls.
 */
package com.b.a;

import android.util.Log;

import b.a.a.a.p;

/**
 * Crash-reporting kit. Reported throwables are only written to the log.
 */
public class a_2 extends p {

    private static final String TAG = "Crashlytics";

    private static a_2 running;

    /** Reports caught throwables. */
    public final Core c = new Core();

    /**
     * Reports a caught throwable through the running kit.
     */
    public static void a(Throwable throwable) {
        d().c.a(throwable);
    }

    /**
     * @return the running kit; one is created if Fabric has not started one
     */
    public static synchronized a_2 d() {
        if (running == null) {
            running = new a_2();
        }
        return running;
    }

    @Override
    protected void onStart() {
        synchronized (a_2.class) {
            running = this;
        }
        getLogger().debug(TAG, "Crash reporting started for " + getContext().getPackageName());
    }

    /**
     * Logs reported throwables.
     */
    public static final class Core {

        /** Logs a caught throwable. */
        public void a(Throwable throwable) {
            Log.e(TAG, "Caught exception", throwable);
        }
    }
}
