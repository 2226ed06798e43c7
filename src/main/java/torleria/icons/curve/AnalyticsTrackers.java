package torleria.icons.curve;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that creates and caches one analytics tracker per target.
 */
public final class AnalyticsTrackers {
	private static AnalyticsTrackers instance;

	private final Context context;

	// Stores the trackers as they're requested.
	private final Map trackers = new HashMap();

	/**
	 * Initializes with the provided context.
	 */
	public static synchronized void initialize(Context c) {
		// Only one initialization is allowed per process; a repeat call throws.
		if (instance != null) {
			throw new IllegalStateException(
					"Extra call to initialize analytics trackers");
		}

		instance = new AnalyticsTrackers(c);
	}

	/**
	 * Returns the singleton.
	 */
	public static synchronized AnalyticsTrackers getInstance() {
		if (instance == null) {
			throw new IllegalStateException(
					"Call initialize() before getInstance()");
		}

		return instance;
	}

	/**
	 * Keeps the application context of the provided context.
	 */
	private AnalyticsTrackers(Context context) {
		this.context = context.getApplicationContext();
	}


	/**
	 * Trackers are created lazily and cached, so each target gets one tracker for the process
	 * lifetime.
	 */
	public synchronized Tracker getTracker(ItemType target) {
		if (trackers.containsKey(target) == false) {
			switch (target) {
			case APP:
				Tracker appTracker = GoogleAnalytics.getInstance(context).newTracker();
				trackers.put(target, appTracker);

				break;

			// Only APP is handled; any other target throws.
			default:
				throw new IllegalArgumentException("Unhandled analytics target " + target);
			}
		}

		return (Tracker) trackers.get(target);
	}
}
