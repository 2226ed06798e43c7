package torleria.icons.curve.licensing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the last license answer, obfuscated in its own SharedPreferences file. Access is
 * allowed only while the stored answer is {@link #LICENSED}.
 */
public class ServerPolicy {

    /** A verified licensed answer. */
    public static final int LICENSED = 256;
    /** The server says this user has no license, or the answer could not be trusted. */
    public static final int NOT_LICENSED = 561;
    /** The service or its server could not answer; the check is worth repeating. */
    public static final int RETRY = 291;

    private static final String PREFS_NAME = "torleria.icons.curve.licensing.ServerPolicy";
    private static final String KEY_LAST_RESPONSE = "lastResponse";

    private final SharedPreferences prefs;
    private final ValueObfuscator obfuscator;

    public ServerPolicy(Context context, ValueObfuscator obfuscator) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.obfuscator = obfuscator;
    }

    /**
     * Stores a policy code as the last response. Anything other than {@link #LICENSED} or
     * {@link #RETRY} is stored as {@link #NOT_LICENSED}.
     */
    public void processServerResponse(int response) {
        if (response != LICENSED && response != RETRY) {
            response = NOT_LICENSED;
        }
        String value = obfuscator.obfuscate(Integer.toString(response), KEY_LAST_RESPONSE);
        // A null value (no usable key) removes the entry, which reads as not licensed.
        prefs.edit().putString(KEY_LAST_RESPONSE, value).apply();
    }

    /**
     * Returns true only when the stored last response is {@link #LICENSED}.
     */
    public boolean allowAccess() {
        return getLastResponse() == LICENSED;
    }

    /**
     * Reads the stored last response; missing, tampered or unreadable values read as
     * {@link #NOT_LICENSED}.
     */
    private int getLastResponse() {
        String value = obfuscator.unobfuscate(prefs.getString(KEY_LAST_RESPONSE, null),
                KEY_LAST_RESPONSE);
        if (value == null) {
            return NOT_LICENSED;
        }
        try {
            int response = Integer.parseInt(value);
            if (response == LICENSED || response == RETRY) {
                return response;
            }
        } catch (NumberFormatException e) {
            // Falls through to not licensed.
        }
        return NOT_LICENSED;
    }
}
