/*
 * Holds the wallpaper categories parsed from a JSON catalog string; the constructor throws
 * JSONException for text that is not a JSON object, and wallpapers is null when category parsing
 * fails.
 */
package torleria.icons.curve.muzei;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract collection of categories held in the catalog.
 */
public final class WallpaperCatalog {
    public static String sourceFile = "JSON.java";

    public final ArrayList wallpapers;

    public WallpaperCatalog(String json) throws JSONException {
        JSONObject cat = new JSONObject(json.toString());

        new WallpaperJsonParser(this);
        wallpapers = WallpaperJsonParser.parseCategories(cat);
    }
}
