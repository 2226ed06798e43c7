/*
 * Saves the chosen theme as an int in the "my_prefs" preferences file and sets the matching style
 * on a Context, which has to happen before that context inflates its views. 0 means light.
 * applyTheme and applyWallpaperTheme treat every other value as dark, while
 * applyThemeAndGetDarkFlag treats only 1 as dark.
 */
package torleria.icons.curve.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import torleria.icons.curve.R;

public final class AppPrefs {
    /**
     * Overwritten by each apply method and read only inside it.
     */
    private static int currentTheme;
    private static String themeKey = "app_theme";
    private static String prefsName = "my_prefs";

    public static int getTheme(Context context) {
        // When nothing has been saved yet this reads as 0, the light theme.
        return prefs(context).getInt(themeKey, 0);
    }

    public static void setTheme(Activity context, int theme) {
        prefs(context).edit().putInt(themeKey, theme).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void applyWallpaperTheme(Context context) {

        currentTheme = getTheme(context);

        switch (currentTheme) {
            case 0:
                context.setTheme(R.style.WallPaperTheme);
                break;
            default:
                context.setTheme(R.style.WallPaperThemeDark);
                break;
        }

    }

    public static void applyTheme(Context context) {

        currentTheme = getTheme(context);

        switch (currentTheme) {
            case 0:
                context.setTheme(R.style.AppTheme);
                // Also records the choice, 0 or 1, in ThemeState.themeMode.
                ThemeState.themeMode =0;
                break;
            default:
                context.setTheme(R.style.AppThemeDark);
                ThemeState.themeMode =1;
                break;

        }

    }

    public static int applyThemeAndGetDarkFlag(Context context) {

        currentTheme = getTheme(context);

        switch (currentTheme) {
            case 0:
                context.setTheme(R.style.AppTheme);
                return 0;
            case 1:
                context.setTheme(R.style.AppThemeDark);
                return 1;
            // A saved 2 lands here and gets the light style and flag 0, where applyTheme would
            // pick dark.
            default:
                context.setTheme(R.style.AppTheme);
                return 0;
        }

    }

}
