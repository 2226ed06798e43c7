package torleria.icons.curve.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import torleria.icons.curve.core.wallpaper.Wallpaper;

/**
 * Apply-button handler that loads the full wallpaper image for one row.
 */
final class WallLoadListener implements View.OnClickListener {
    final WallAdapter adapter;
    final ImageLoader imageLoader;
    final Wallpaper item;
    final WallpaperViewHolder holder;

    WallLoadListener(WallAdapter adapter, ImageLoader imageLoader, Wallpaper item, WallpaperViewHolder holder) {
        this.adapter = adapter;
        this.imageLoader = imageLoader;
        this.item = item;
        this.holder = holder;
    }

    // Loads the full image without a target view, using the loader's default size and options
    @Override
    public final void onClick(View v) {
        ImageLoader imageLoader = this.imageLoader;
        String uri = item.url;
        WallpaperDownloadListener downloadListener = new WallpaperDownloadListener(this);
        // The load has no target view; results reach WallpaperDownloadListener.
        imageLoader.loadImage(uri, downloadListener);
    }


}
