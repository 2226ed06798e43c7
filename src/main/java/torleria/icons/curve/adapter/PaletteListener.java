/*
 * Receives the palette worked out from a loaded wallpaper and paints the cell's colour bar with
 * its vibrant colour. If the palette has no vibrant swatch, the bar keeps its current colour.
 */
package torleria.icons.curve.adapter;

import android.support.v7.graphics.Palette;

final class PaletteListener implements Palette.PaletteAsyncListener {

    final WallpaperLoadListener parent;

    PaletteListener(WallpaperLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onGenerated(Palette palette) {
        Palette.Swatch swatch = palette.getVibrantSwatch();
        if (swatch != null) {
            parent.holder.bar.setBackgroundColor(swatch.getRgb());
        }

    }
}
