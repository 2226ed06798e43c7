/*
 * Caches asset typefaces by filename, so repeated calls reuse the Typeface first loaded for that
 * name.
 */
package torleria.icons.curve.muzei;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache {
	private final static Map typefaces = new HashMap();

	public static Typeface loadTypeface(Context context, String filename) {
		// Holding the map lock across check and load stops two threads loading one file twice.
		synchronized (typefaces) {
			if (!typefaces.containsKey(filename)) {
				Typeface typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), filename);
				typefaces.put(filename, typeface);
			}
			return (Typeface) typefaces.get(filename);
		}
	}
}
