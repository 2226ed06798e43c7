/**
 * Stand-in for the Google Analytics library's entry point, written for this project: only the
 * members the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Process-wide analytics object that hands out trackers. Nothing is sent over the network.
 */
public final class l {

    private static l instance;

    private l() {
    }

    /**
     * @param context any context (not kept)
     * @return the single instance, created on first use
     */
    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    /**
     * @return a new tracker
     */
    public u b() {
        return new u();
    }
}
