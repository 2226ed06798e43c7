package torleria.icons.curve.licensing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the last license answer was {@link #LICENSED}, obfuscated in its own
 * SharedPreferences file. Access is allowed only while that is stored.
 */
public class ServerPolicy {

    /** A verified licensed answer. */
    public static final int LICENSED = 256;
    /** The server says this user has no license, or the answer could not be trusted. */
    public static final int NOT_LICENSED = 561;
    /** The service or its server could not answer; the check is worth repeating. */
    public static final int RETRY = 291;

    private static final String prefsName = "torleria.icons.curve.licensing.ServerPolicy";
    private static final String lastResponseKey = "lastResponse";

    private final SharedPreferences prefs;
    private final ValueObfuscator obfuscator;

    public ServerPolicy(Context context, ValueObfuscator obfuscator) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.obfuscator = obfuscator;
    }

    /**
     * Stores a policy code as the last response: {@link #LICENSED} is stored, anything else
     * removes the entry, which reads as not licensed.
     */
    public void processServerResponse(int response) {
        String value = null;
        if (response == LICENSED) {
            // Null too when there is no usable key.
            value = obfuscator.obfuscate(Integer.toString(LICENSED), lastResponseKey);
        }
        prefs.edit().putString(lastResponseKey, value).apply();
    }

    /**
     * Returns true only when the stored last response is {@link #LICENSED}; missing, tampered or
     * unreadable values read as not licensed.
     */
    public boolean allowAccess() {
        return Integer.toString(LICENSED).equals(
                obfuscator.unobfuscate(prefs.getString(lastResponseKey, null), lastResponseKey));
    }
}
