/*
 * Binds AppItem entries from its public items list into request cards, showing each item's title,
 * icon and checked state on a card color taken from the theme. Each bind attaches an
 * IconClickListener that reports the position to listener. Each bind also plays a bounce-in
 * animation the first time its position is reached.
 */
package torleria.icons.curve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import torleria.icons.curve.R;
import torleria.icons.curve.util.ThemeUtils;

import java.util.ArrayList;

public final class IconListAdapter extends RecyclerView.Adapter {


    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Callers fill this list directly; every element is cast to AppItem on bind, so any other type
     * fails with ClassCastException.
     */
    public final ArrayList items;
    Context context;
    public OnItemClickListener listener;


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RequestViewHolder viewHolder = (RequestViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new IconClickListener(this, position));
        viewHolder.title.setText(((AppItem) items.get(position)).title);
        viewHolder.icon.setImageDrawable(((AppItem) items.get(position)).icon);
        viewHolder.checkBox.setChecked(((AppItem) items.get(position)).checked);
        // Resolved from the theme on every bind, so a card shows the context's current theme
        // color.
        viewHolder.card.setCardBackgroundColor(ThemeUtils.resolveThemeAttribute(context, R.attr.app_card_background));
        runEnterAnimation(viewHolder.card, position);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_icon_request_list_item, null);

        return new RequestViewHolder(view);
    }

    public IconListAdapter(Context c) {
        this.context = c;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    // Bounces a card in only the first time its position comes into view
    private void runEnterAnimation(View view, int position) {
        // Example: binding 0, 1 and 2 animates each and leaves this at 2; scrolling back to 1 does
        // not animate, and binding 3 does.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            YoYo.AnimationComposer animation = YoYo.with(Techniques.BounceInUp);
            animation.duration(1000);
            animation.playOn(view);
        }
    }
}
