/*
 * Shows ApplyItem title and content pairs as rows in a RecyclerView; callers fill the public items
 * list. Each bound row gets a click listener that passes its position to the optional listener.
 * Each row takes its background colour from the current theme. Each position plays a bounce-in
 * animation only the first time it is bound while moving forward.
 */
package torleria.icons.curve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import torleria.icons.curve.R;
import torleria.icons.curve.util.ThemeUtils;

import java.util.ArrayList;

public final class ApplyAdapter extends RecyclerView.Adapter {

    Context context;
    public final ArrayList items;
    public OnItemClickListener listener;
    /**
     * Highest position animated so far; -1 means none yet, so position 0 animates on its first
     * bind.
     */
    private int lastAnimatedPosition = -1;

    public ApplyAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ApplyItemViewHolder itemHolder = (ApplyItemViewHolder) viewHolder;
        itemHolder.itemView.setOnClickListener(new ApplyClickListener(this, i));

        itemHolder.row.setBackgroundColor(ThemeUtils.resolveThemeAttribute(this.context, R.attr.app_card_background));

        itemHolder.title.setText(((ApplyItem) this.items.get(i)).title);
        itemHolder.content.setText(((ApplyItem) this.items.get(i)).content);


        LinearLayout cardView = itemHolder.row;
        // Only positions past the highest one already animated bounce in, so scrolling back to row
        // 3 after row 10 was shown plays nothing.
        if (i > lastAnimatedPosition) {
            YoYo.AnimationComposer bounceInUp = YoYo.with(Techniques.BounceInUp);
            bounceInUp.duration(1000);
            bounceInUp.playOn(cardView);
            lastAnimatedPosition = i;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_apply_item, null);
        return new ApplyItemViewHolder(view);
    }
}
