/**
 * Stand-in for the Google Analytics library's entry point, written for this project: only the
 * members the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Process-wide analytics object that hands out trackers. Nothing is sent over the network.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * @param context any context (not kept)
     * @return the single instance, created on first use
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * @return a new tracker
     */
    public Tracker newTracker() {
        return new Tracker();
    }
}
