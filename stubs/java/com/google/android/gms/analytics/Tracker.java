/**
 * Stand-in for the Google Analytics library's tracker, written for this project: only the members
 * the app calls.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracker that keeps and logs its hits instead of sending them.
 */
public class Tracker {

    private static final String TAG = "Analytics";

    /** Every hit sent so far, oldest first, each merged with the fields set before it. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> fields = new HashMap<>();

    /**
     * Sets a field sent with every later hit; a null value removes it.
     */
    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /**
     * Sends a hit: stores it in {@link #hits} together with the set fields, and logs it.
     */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new LinkedHashMap<>(fields);
        merged.putAll(hit);
        hits.add(Collections.unmodifiableMap(merged));
        Log.i(TAG, "hit " + merged);
    }
}
