/*
 * Binds Wallpaper entries from a list supplied by the caller into cards. Each bind attaches a tap
 * listener that reports the position and an apply-button listener that loads the full image on
 * demand. Each bind also starts the thumbnail load into the card's image view through the shared
 * ImageLoader, and WallpaperLoadListener receives the result together with the holder and the
 * wallpaper.
 */
package torleria.icons.curve.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import torleria.icons.curve.R;
import torleria.icons.curve.core.wallpaper.Wallpaper;
import torleria.icons.curve.util.AppPrefs;

import java.util.List;

public final class WallAdapter extends RecyclerView.Adapter {

    public OnItemClickListener listener;
    com.afollestad.materialdialogs.f dialog;
    Bitmap bitmap;
    Context context;
    private final String tag = "WallListAdapter";
    /**
     * Holds the list passed to the constructor itself, not a copy; each element is cast to
     * Wallpaper on bind.
     */
    private final List items;

    // Dialog theme matching the app theme setting (0 selects the first one)
    static int getDialogTheme(WallAdapter adapter) {
        return AppPrefs.getTheme(adapter.context) == 0 ? com.afollestad.materialdialogs.ae.a : com.afollestad.materialdialogs.ae.b;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new WallClickListener(this, position));
        Wallpaper wallpaper = (Wallpaper) items.get(position);
        // ImageLoader is a singleton and must be initialized with a configuration before
        // displayImage, which otherwise throws.
        ImageLoader imageLoader = ImageLoader.getInstance();

        viewHolder.applyButton.setOnClickListener(new WallLoadListener(this, imageLoader, wallpaper, viewHolder));

        WallpaperLoadListener loadListener = new WallpaperLoadListener(this, viewHolder, wallpaper);
        // The null arguments select default display options and no progress listener.
        imageLoader.displayImage(wallpaper.thumbUrl, new ImageViewAware(viewHolder.image), null, loadListener, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_wall_list_item, null);
        return new WallpaperViewHolder(view);
    }


    public WallAdapter(Context c, List items) {
        this.context = c;
        this.items = items;
    }


    @Override
    public final int getItemCount() {
        return items.size();
    }
}
