package torleria.icons.curve.util;

/**
 * Set only by AppPrefs.applyTheme; it stays 0 until that runs.
 */
public final class ThemeState {
    //0 for light theme and 1 for dark theme
    public static int themeMode;
}
