/*
 * Receives the palette built from the loaded wallpaper and paints the apply, back and save buttons
 * with its vibrant color.
 */
package torleria.icons.curve;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Palette.PaletteAsyncListener;
import android.support.v7.graphics.Palette.Swatch;

final class PaletteColorListener implements PaletteAsyncListener {
	final WallpaperLoadListener parent;

	PaletteColorListener(WallpaperLoadListener wallpaperLoadListenerObj){
		super();
		this.parent = wallpaperLoadListenerObj;
	}

	@Override
	public final void onGenerated(Palette palette) {
		Swatch vibrantSwatch = palette.getVibrantSwatch();
		// A palette can lack a vibrant swatch; the buttons then keep their existing color.
		if (vibrantSwatch != null) {
			parent.applyButton.setColorNormal(vibrantSwatch.getRgb());
			parent.backButton.setColorNormal(vibrantSwatch.getRgb());
			parent.saveButton.setColorNormal(vibrantSwatch.getRgb());
		}
	}
}
