/*
 * Turns a catalog JSON object into a list of WallpaperCategory objects. parseCategories reads the
 * category array inside the wallpapers object and passes each element to parseCategory, which
 * builds one Wallpaper per entry of its wallpaper array. The helpers map missing or JSON-null
 * values to null, and parse errors are caught, so callers get null instead of an exception.
 */
package torleria.icons.curve.muzei;

import torleria.icons.curve.core.wallpaper.WallpaperCategory;
import torleria.icons.curve.core.wallpaper.Wallpaper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON catalog & splits it up to usable categories
 */
public final class WallpaperJsonParser {
	final WallpaperCatalog catalog;

	public WallpaperJsonParser(WallpaperCatalog catalog) {
		this.catalog = catalog;
	}

	/**
	 * Grabs the categories from the JSON object.
	 */
	public static ArrayList parseCategories(JSONObject json) {
		try {
			ArrayList<WallpaperCategory> categories = new ArrayList<WallpaperCategory>();

			// A missing wallpapers or category key gives a null cats, so cats.length() throws and
			// the catch returns null.
			JSONObject wallpapers = (json.isNull("wallpapers") ? null : json.getJSONObject("wallpapers"));
			JSONArray cats = getArray(wallpapers, "category");

            for(int i = 0; i < cats.length(); i++) {
                // A category that fails to parse comes back null and is still added.
                WallpaperCategory cat = parseCategory(getObjectAt(cats, i));
                categories.add(cat);
            }

            // Two or more categories get an All entry first holding every wallpaper in order, e.g.
            // categories of 2, 3 and 1 give four entries with All holding 6; a null category here
            // throws, so the result is null.
            if(categories.size() > 1) {
                // Prepend a category containing everything
                WallpaperCategory allCategory = new WallpaperCategory();
                allCategory.name = "All";
                allCategory.wallpapers = new ArrayList();
                for(int i = 0; i < categories.size(); ++i) {
                    allCategory.wallpapers.addAll(categories.get(i).wallpapers);
                }
                categories.add(0, allCategory);
            }

			return categories;
			
		} catch(Exception e) {
			// Couldn't parse
			return null;
		}
	}


    /**
     * Grabs the member vars from the elements
     *
     * Gets the name, author, thumbUrl & url
     */
    private static WallpaperCategory parseCategory(JSONObject json) {
        try {
            WallpaperCategory category = new WallpaperCategory();
            // Created first so a category without a wallpaper array still has an empty list.
            category.wallpapers = new ArrayList();

            category.name = readString(json, "name");

            // Get wallpapers in category
            JSONArray wallpapers = getArray(json, "wallpaper");

            if(wallpapers != null) {
                for (int i = 0; i < wallpapers.length(); i++) {
                    JSONObject wallpaperjson = getObjectAt(wallpapers, i);
                    Wallpaper wallpaper = new Wallpaper();

                    // A null array element gives a null wallpaperjson, which readString maps to
                    // null for every field.
                    wallpaper.name = readString(wallpaperjson, "name");
                    wallpaper.author = readString(wallpaperjson, "author");
                    wallpaper.thumbUrl = readString(wallpaperjson, "thumbUrl");
                    wallpaper.url = readString(wallpaperjson, "url");

                    // Add it
                    category.wallpapers.add(wallpaper);
                }
            }


            return category;

        } catch(Exception e) {
            // Couldn't parse
            return null;
        }
    }


    /**
     * Reads a String from json.get(name)
     */
	private static String readString(JSONObject json, String name) throws JSONException {
		// isNull is true for both an absent key and an explicit JSON null, so both read as null.
		return (json == null || json.isNull(name) ? null : json.getString(name));
	}


    /**
     * Gets a JSONObject from jsonarray at given index
     */
	private static JSONObject getObjectAt(JSONArray json, final int index) throws JSONException {
		return (json == null || json.isNull(index) ? null : json.getJSONObject(index));
	}


    /**
     * Gets a JSONArray from json by name
     */
	private static JSONArray getArray(JSONObject json, String arrayName) throws JSONException {
		return (json == null || json.isNull(arrayName) ? null : json.getJSONArray(arrayName));
	}
}
