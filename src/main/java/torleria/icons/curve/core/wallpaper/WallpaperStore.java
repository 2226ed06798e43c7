package torleria.icons.curve.core.wallpaper;

import java.util.ArrayList;

/**
 * The loaded catalog: categories stays null until the wallpaper list has been fetched and parsed.
 */
public final class WallpaperStore {
    public static ArrayList categories;
    // One name and preview pair per category
    public static ArrayList previews;
}
