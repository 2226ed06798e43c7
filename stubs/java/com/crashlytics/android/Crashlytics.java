/**
 * Stand-in for the Crashlytics crash-reporting kit, written for this project: only the members
 * the app calls.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Crash-reporting kit. Reported throwables are only written to the log.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static Crashlytics running;

    /** Reports caught throwables. */
    public final CrashlyticsCore core = new CrashlyticsCore();

    /**
     * Reports a caught throwable through the running kit.
     */
    public static void logException(Throwable throwable) {
        getInstance().core.logException(throwable);
    }

    /**
     * @return the running kit; one is created if Fabric has not started one
     */
    public static synchronized Crashlytics getInstance() {
        if (running == null) {
            running = new Crashlytics();
        }
        return running;
    }

    @Override
    protected void onStart() {
        synchronized (Crashlytics.class) {
            running = this;
        }
        getLogger().debug(TAG, "Crash reporting started for " + getContext().getPackageName());
    }

    /**
     * Logs reported throwables.
     */
    public static final class CrashlyticsCore {

        /** Logs a caught throwable. */
        public void logException(Throwable throwable) {
            Log.e(TAG, "Caught exception", throwable);
        }
    }
}
