/*
 * Fills a RecyclerView with IconItem drawables and sizes each icon by the screen's density bucket.
 * Clicks are passed on by position to the optional listener. Each position plays a bounce-in
 * animation the first time it is bound while moving forward.
 */
package torleria.icons.curve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import torleria.icons.curve.R;
import torleria.icons.curve.util.DensityUtils;
import torleria.icons.curve.util.DimenUtils;

import java.util.ArrayList;

public final class IconsAdapter extends RecyclerView.Adapter {

    Context context;
    public final ArrayList items;
    public OnItemClickListener listener;

    private int lastAnimatedPosition = -1;

    /**
     * Icon size in dp, overwritten on every bind before it is used.
     */
    private int height;
    private int width;

    public IconsAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        IconViewHolder itemHolder = (IconViewHolder) viewHolder;
        itemHolder.itemView.setOnClickListener(new IconsClickListener(this, i));

        itemHolder.icon.setImageResource(((IconItem) this.items.get(i)).iconRes);

        // 96dp is the size for any bucket not named in the switch.
        height = 96;
        width = 96;

        String density = DensityUtils.getDensityBucket(context);

        // xxhdpi keeps 96dp, while xhdpi and hdpi drop to 72dp. Any other bucket, such as mdpi,
        // matches no case and stays at 96dp. DimenUtils.dpToPx then turns the dp value into pixels
        // for the layout params.
        switch (density) {
            case "xxhdpi":
                height = 96;
                width = 96;
                break;
            case "xhdpi":
                height = 72;
                width = 72;
                break;
            case "hdpi":
                height = 72;
                width = 72;
                break;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, width), DimenUtils.dpToPx(context, height));
        itemHolder.icon.setLayoutParams(params);

        ImageView imageView = itemHolder.icon;
        // Only positions beyond the highest one already animated bounce in.
        if (i > lastAnimatedPosition) {

            YoYo.AnimationComposer bounceInUp = YoYo.with(Techniques.BounceInUp);
            bounceInUp.duration(1000);
            bounceInUp.playOn(imageView);
            lastAnimatedPosition = i;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_icons_list_item, null);
        return new IconViewHolder(view);
    }
}
