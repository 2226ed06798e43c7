/*
 * Handles a JSON HTTP response listing wallpaper categories. onSuccess parses them into
 * WallpaperStore.categories and rebuilds WallpaperStore.previews with one StringPair per category:
 * its name and the thumbUrl of its first wallpaper. onFailure changes nothing, so categories keeps
 * its previous value.
 */
package torleria.icons.curve;

import torleria.icons.curve.core.wallpaper.Wallpaper;
import torleria.icons.curve.core.wallpaper.WallpaperCategory;
import torleria.icons.curve.muzei.WallpaperJsonParser;
import torleria.icons.curve.core.wallpaper.WallpaperStore;
import torleria.icons.curve.adapter.StringPair;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;

final class WallpaperListHandler extends JsonHttpResponseHandler
{

    WallpaperListHandler()
    {
    }

    public final void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject)
    {
        WallpaperStore.categories = WallpaperJsonParser.parseCategories(jsonobject);
        WallpaperStore.previews = new ArrayList();
        int i = 0;
        do
        {
            // The loop ends once i reaches the category count, so an empty list leaves previews
            // empty; previews index i matches categories index i.
            if (i >= WallpaperStore.categories.size())
            {
                return;
            }
            // Each category needs at least one wallpaper, or get(0) throws.
            StringPair stringpair = new StringPair(((WallpaperCategory)WallpaperStore.categories.get(i)).name, ((Wallpaper)((WallpaperCategory)WallpaperStore.categories.get(i)).wallpapers.get(0)).thumbUrl);
            WallpaperStore.previews.add(stringpair);
            WallpaperStore.categories.get(i);
            ((WallpaperCategory)WallpaperStore.categories.get(i)).wallpapers.get(0);
            i++;
        } while (true);
    }

    public final void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
    }
}
