/*
 * Tracks loading of a wallpaper thumbnail into its grid cell; the progress bar shows while loading
 * and hides on success or failure. On success it sets the title, and it starts palette generation
 * in the background, whose result PaletteListener uses to colour the bar. It also fades the image
 * in upward.
 */
package torleria.icons.curve.adapter;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import torleria.icons.curve.core.wallpaper.Wallpaper;

/**
 * UIL Load listener (wallpaper load status)
 */
final class WallpaperLoadListener extends SimpleImageLoadingListener {

    /**
     * Adapter, cell and wallpaper data this listener updates; PaletteListener reaches the cell
     * through holder.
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
    public final void onLoadingStarted(String imageUri, View view) {
        // show progressbar on loading started
        holder.progress.setVisibility(View.VISIBLE);
    }


    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // hide progressbar
        holder.progress.setVisibility(View.GONE);
        failReason.getType().name();
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // hide progressbar
        holder.progress.setVisibility(View.GONE);

        holder.titleView.setText(wallpaper.name);


        Bitmap source = loadedImage;

        // The palette arrives later through PaletteListener, so the bar colour can change after
        // the fade-in has started.
        Palette.generateAsync(source, new PaletteListener(this));

        YoYo.AnimationComposer fadein = YoYo.with(Techniques.FadeInUp);
        fadein.duration(500);
        fadein.playOn(holder.image);
    }
}
