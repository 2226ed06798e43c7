/** Stand-in for the Fabric crash-reporting library's logger, written for this project. */
package io.fabric.sdk.android;

import android.util.Log;

/**
 * Logs to android.util.Log from a minimum level up.
 */
public class DefaultLogger {

    private final int minLevel;

    /** Verbose logger (debug level and up), for debuggable builds. */
    public DefaultLogger() {
        minLevel = Log.DEBUG;
    }

    /** Quiet logger (info level and up). The argument only tells the constructors apart. */
    public DefaultLogger(byte unused) {
        minLevel = Log.INFO;
    }

    /** Logs a debug message. */
    public void debug(String tag, String message) {
        if (minLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    /** Logs an info message. */
    public void info(String tag, String message) {
        if (minLevel <= Log.INFO) {
            Log.i(tag, message);
        }
    }
}
