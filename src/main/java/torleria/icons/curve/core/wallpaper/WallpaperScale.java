package torleria.icons.curve.core.wallpaper;

/**
 * How a wallpaper is scaled to the screen: the whole image, or its centre cropped to the screen's
 * aspect.
 */
public final class WallpaperScale {
    public static final int FIT = 0;
    public static final int CROP = 1;
}
