package torleria.icons.curve.adapter;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.daimajia.a.a.c_2;
import com.daimajia.a.a.d_2;

import torleria.icons.curve.core.wallpaper.Wallpaper;

/**
 * UIL Load listener (wallpaper load status)
 */
final class WallpaperLoadListener extends com.e.a.b.f.c {

    /**
     * Binds one wallpaper's load progress to its view holder.
     */
    final WallAdapter adapter;
    final WallpaperViewHolder holder;
    final Wallpaper wallpaper;

    /**
     * Constructor
     *
     * @param adapter      WallAdapter
     * @param holder       WallpaperViewHolder
     * @param wallpaper Wallpaper
     */
    WallpaperLoadListener(WallAdapter adapter, WallpaperViewHolder holder, Wallpaper wallpaper) {
        this.adapter = adapter;
        this.holder = holder;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void a(String imageUri) {
        // show progressbar on loading started
        holder.progress.setVisibility(View.VISIBLE);
    }


    @Override
    public final void a(com.e.a.b.a.b_2 failReason) {
        // hide progressbar
        holder.progress.setVisibility(View.GONE);
        // The failure name is read but not used. Only the progress bar is hidden.
        failReason.a.name();
    }

    @Override
    public final void a(View view, Bitmap loadedImage) {

        // hide progressbar
        holder.progress.setVisibility(View.GONE);

        // The title is set only once the image has loaded.
        holder.titleView.setText(wallpaper.name);


        Bitmap source = loadedImage;

        // Works out the palette in the background. The bar colour is set later in PaletteListener.
        Palette.generateAsync(source, new PaletteListener(this));

        d_2 fadein = c_2.a(com.daimajia.a.a.b_2.FadeInUp);
        // Fades the image up over 500 ms.
        fadein.c = 500;
        fadein.a(holder.image);
    }
}
