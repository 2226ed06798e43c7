/*
 * Binds HomeItem entries to cards in a RecyclerView, choosing a layout per item. Headers show a
 * small title over a 40dp image slot that is hidden. Other items show a large title over a 140dp
 * centre-cropped image. Every card gets a themed background, a themed icon tint and a click
 * listener that passes its position to the optional listener. One card, matched by its title,
 * switches its icon and small title on whether a fixed package is installed. Cards bounce in once
 * as positions are first reached going forward.
 */
package torleria.icons.curve.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import torleria.icons.curve.R;
import torleria.icons.curve.util.DimenUtils;
import torleria.icons.curve.util.LauncherUtils;
import torleria.icons.curve.util.ThemeUtils;

import java.util.ArrayList;

public final class HomeAdapter extends RecyclerView.Adapter {

    Context context;
    public final ArrayList items;
    public OnItemClickListener listener;

    /**
     * Highest position animated so far, starting at -1 so position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;

    public HomeAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HomeViewHolder itemHolder = (HomeViewHolder) viewHolder;
        itemHolder.itemView.setOnClickListener(new HomeClickListener(this, i));
        itemHolder.card.setCardBackgroundColor(ThemeUtils.resolveThemeAttribute(this.context, R.attr.app_card_background));
        // On API 19 and below the card corner radius is set to 0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            itemHolder.card.setRadius(0);
        }
        // Views are recycled, so each branch sets the visibility and layout of the views it shares
        // with the other branch. For example, a header bound into a view that last showed an item
        // must hide the large title again.
        if (((HomeItem) this.items.get(i)).isHeader) {
            itemHolder.header.setBackgroundColor(context.getResources().getColor(R.color.home_card_header));

            // The header keeps a 40dp-high image slot but marks it INVISIBLE, so the slot still
            // takes up its space.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 40));
            itemHolder.image.setLayoutParams(params);
            itemHolder.image.setVisibility(View.INVISIBLE);

            itemHolder.smallTitle.setVisibility(View.VISIBLE);
            itemHolder.smallTitle.setText(((HomeItem) this.items.get(i)).title);

            itemHolder.title.setVisibility(View.GONE);
            itemHolder.button.setImageResource(((HomeItem) this.items.get(i)).iconRes);
        } else {
            itemHolder.smallTitle.setVisibility(View.GONE);

            itemHolder.title.setVisibility(View.VISIBLE);
            itemHolder.title.setText(((HomeItem) this.items.get(i)).title);

            itemHolder.image.setImageResource(((HomeItem) this.items.get(i)).imageRes);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 140));

            itemHolder.image.setVisibility(View.VISIBLE);
            itemHolder.image.setLayoutParams(params);
            itemHolder.image.setPadding(0, 0, 0, 0);
            itemHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            itemHolder.button.setImageResource(((HomeItem) this.items.get(i)).iconRes);
        }

        // The card is found by comparing its title with a string resource, so changing that
        // resource's text changes which card this touches. This check runs after both branches and
        // overrides the icon and small title they set.
        if (((HomeItem) this.items.get(i)).title.equals(context.getString(R.string.home_small_title1))) {

            if (LauncherUtils.getInstallStatus(context, "net.nurik.roman.muzei").equals(context.getString(R.string.installed))) {
                itemHolder.button.setImageResource(R.drawable.app_ic_card_settings_light);
                itemHolder.smallTitle.setText("Muzei Settings");
            } else {
                itemHolder.button.setImageResource(R.drawable.app_ic_card_play_download_light);
                itemHolder.smallTitle.setText("Download Muzei");
            }
        }


        // The tint is applied after every icon choice, so it also covers the install-status icon.
        itemHolder.button.setColorFilter(ThemeUtils.resolveThemeAttribute(context, R.attr.app_card_icon));

        CardView cardView = itemHolder.card;
        if (i > lastAnimatedPosition) {

            YoYo.AnimationComposer bounceInUp = YoYo.with(Techniques.BounceInUp);
            bounceInUp.duration(1000);
            bounceInUp.playOn(cardView);
            lastAnimatedPosition = i;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_list_item, null);
        return new HomeViewHolder(view);
    }
}
