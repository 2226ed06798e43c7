/*
 * Caches the views of one wallpaper grid cell: the thumbnail, the apply button, the title, the
 * colour bar that PaletteListener paints, and the progress bar that WallpaperLoadListener shows
 * while loading.
 */
package torleria.icons.curve.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import torleria.icons.curve.R;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {

    ImageView image;
    ImageView applyButton;
    TextView titleView;
    View bar;
    ProgressBar progress;

    public WallpaperViewHolder(View view) {
        super(view);

        image = (ImageView) view.findViewById(R.id.wall_image);
        applyButton = (ImageView) view.findViewById(R.id.apply);
        titleView = (TextView) view.findViewById(R.id.wall_title);
        bar = view.findViewById(R.id.wall_bar);
        progress = (ProgressBar) view.findViewById(R.id.progress);
    }
}
