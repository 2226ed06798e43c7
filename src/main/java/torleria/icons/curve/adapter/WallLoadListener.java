package torleria.icons.curve.adapter;

import android.view.View;

import com.e.a.b.d_2;
import com.e.a.b.f_2;

import torleria.icons.curve.core.wallpaper.Wallpaper;

/**
 * Apply-button handler that loads the full wallpaper image for one row.
 */
final class WallLoadListener implements View.OnClickListener {
    final WallAdapter adapter;
    final f_2 imageLoader;
    final Wallpaper item;
    final WallpaperViewHolder holder;

    WallLoadListener(WallAdapter adapter, f_2 imageLoader, Wallpaper item, WallpaperViewHolder holder) {
        this.adapter = adapter;
        this.imageLoader = imageLoader;
        this.item = item;
        this.holder = holder;
    }

    // Loads the full image without a target view, using the loader's default size and options
    @Override
    public final void onClick(View v) {
        f_2 imageLoader = this.imageLoader;
        String uri = item.url;
        WallpaperDownloadListener downloadListener = new WallpaperDownloadListener(this);
        // Called before reading the loader's size and options from imageLoader.b.
        imageLoader.b();
        com.e.a.b.a.f imageSize = imageLoader.b.a();
        d_2 options = imageLoader.b.r;
        // The target carries only the URI and size, not a view; results reach
        // WallpaperDownloadListener.
        imageLoader.a(uri, new com.e.a.b.e.c(uri, imageSize, com.e.a.b.a.i.b),
                options, downloadListener, null);
    }


}
