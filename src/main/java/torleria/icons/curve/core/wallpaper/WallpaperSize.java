package torleria.icons.curve.core.wallpaper;

/**
 * Target size of the wallpaper being cropped, in pixels.
 */
public final class WallpaperSize {
    public static int width;
    public static int height;
}
