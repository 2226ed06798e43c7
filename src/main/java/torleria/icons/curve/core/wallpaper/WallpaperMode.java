package torleria.icons.curve.core.wallpaper;

/**
 * True while the wallpaper list was opened by the system wallpaper picker.
 */
public final class WallpaperMode {
    public static boolean picking;
}
