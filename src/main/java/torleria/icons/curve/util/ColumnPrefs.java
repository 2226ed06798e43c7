/*
 * Reads and writes the grid column count and two boolean flags in the same "my_prefs" file
 * AppPrefs uses, so keys must not clash across the two classes. Setters use apply(), which updates
 * the in-memory values at once and writes to disk in the background.
 */
package torleria.icons.curve.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class ColumnPrefs {
    private static String numberColumnsKey = "number_columns";
    private static String licenseCheckKey = "license_check";
    private static String databaseCreatedKey = "database_created";
    @SuppressWarnings("unused")
    private static String removeAppKey = "remove_app";
    private static String prefsName = "my_prefs";

    public static int getNumberColumns(Context context) {
        // Two columns until a count is saved.
        return prefs(context).getInt(numberColumnsKey, 2);
    }

    public static void setNumberColumns(Context context, int numberCols) {
        prefs(context).edit().putInt(numberColumnsKey, numberCols).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static Boolean getLicenseCheck(Context context) {
        // False until setLicenseCheck stores true.
        return prefs(context).getBoolean(licenseCheckKey, false);
    }

    public static void setLicenseCheck(Context context, Boolean licenseCheck) {
        // A null licenseCheck throws NullPointerException when it is unboxed for putBoolean.
        prefs(context).edit().putBoolean(licenseCheckKey, licenseCheck).apply();
    }

    /**
     * False until the icon database has been created on a first run.
     */
    public static Boolean isDatabaseCreated(Context context) {
        return prefs(context).getBoolean(databaseCreatedKey, false);
    }

    public static void setDatabaseCreated(Context context, Boolean created) {
        prefs(context).edit().putBoolean(databaseCreatedKey, created).apply();
    }
}
