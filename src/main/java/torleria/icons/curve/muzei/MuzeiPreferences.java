package torleria.icons.curve.muzei;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckedTextView;

/**
 * Settings of the Muzei art source, kept in their own preferences file.
 */
public final class MuzeiPreferences {
    private static final String prefsName = "muzei_prefs";
    private static final String connectionKey = "connection_mode";
    private static final String wifiOnlyKey = "wifi_only";
    private static final String intervalKey = "refresh_interval";

    /**
     * Three hours, used until the user picks an interval.
     */
    private static final long defaultInterval = 3 * 60 * 60 * 1000L;

    private MuzeiPreferences() {
    }

    /**
     * 0 means Wi-Fi only and 1 any connection; defaults to 0.
     */
    public static int getConnectionMode(Context context) {
        return prefs(context).getInt(connectionKey, 0);
    }

    public static void setConnectionMode(Context context, int mode) {
        prefs(context).edit().putInt(connectionKey, mode).apply();
    }

    /**
     * Stores the checked state of the Wi-Fi only box.
     */
    public static void saveOption(Context context, CheckedTextView option) {
        prefs(context).edit().putBoolean(wifiOnlyKey, option.isChecked()).apply();
    }

    public static boolean isWifiOnly(Context context) {
        return prefs(context).getBoolean(wifiOnlyKey, false);
    }

    /**
     * Time between two artworks, in milliseconds.
     */
    public static long getRefreshInterval(Context context) {
        return prefs(context).getLong(intervalKey, defaultInterval);
    }

    public static void setRefreshInterval(Context context, long millis) {
        prefs(context).edit().putLong(intervalKey, millis).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
