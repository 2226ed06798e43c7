/*
 * Binds LauncherItem entries into launcher cards: name, icon resource, a card background taken
 * from the theme and, only for items marked applicable, a visible apply icon. A tap on the card
 * reports its position through listener via LauncherClickListener. A tap on the apply icon goes to
 * LauncherOpenListener, which reads the item's name from this adapter's items and context. The
 * header strip and the title text take a color picked by matching the item's name against launcher
 * name string resources. Cards bounce in the first time their position is bound, tracked in
 * lastAnimatedPosition.
 */
package torleria.icons.curve.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import torleria.icons.curve.R;
import torleria.icons.curve.util.ThemeUtils;

import java.util.ArrayList;

public final class LauncherAdapter extends RecyclerView.Adapter {


    /**
     * High-water mark of animated positions; -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Filled by callers; every element is cast to LauncherItem on bind, and LauncherOpenListener
     * reads it too, so it may only hold LauncherItem objects.
     */
    public final ArrayList items;
    Context context;

    /**
     * Receives card taps; may be null, in which case LauncherClickListener ignores them.
     */
    public OnItemClickListener listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LauncherViewHolder viewHolder = (LauncherViewHolder) holder;
        // The position is captured now; the listener reports this value, not the holder's later
        // position.
        viewHolder.itemView.setOnClickListener(new LauncherClickListener(this, position));
        viewHolder.card.setCardBackgroundColor(ThemeUtils.resolveThemeAttribute(context, R.attr.app_card_background));

        // Square card corners up to API 19
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            viewHolder.card.setRadius(0f);
        }

        viewHolder.title.setText(((LauncherItem) items.get(position)).name);
        // iconRes must be a drawable resource id; setImageResource loads it on the UI thread each
        // bind.
        viewHolder.icon.setImageResource(((LauncherItem) items.get(position)).iconRes);

        final Resources res = context.getResources();

        if (((LauncherItem) items.get(position)).applicable) {
            viewHolder.applyIcon.setVisibility(View.VISIBLE);
            // The open listener is set on every applicable bind, replacing any listener set when
            // this holder showed another item.
            viewHolder.applyIcon.setOnClickListener(new LauncherOpenListener(this, position));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the card layout is the same
            // with or without it.
            viewHolder.applyIcon.setVisibility(View.INVISIBLE);
        }

        // Names are compared with the localized launcher strings, so a LauncherItem name must come
        // from the same resources to be colored, and it must be non-null because equals is called
        // on it. The first matching branch wins. Example: a name equal to the text of
        // R.string.launcher_nova fails every earlier branch and uses R.color.Nova for both header
        // and title.
        if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_action))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Action));
            viewHolder.title.setTextColor(res.getColor(R.color.Action));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_adw))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.ADW));
            viewHolder.title.setTextColor(res.getColor(R.color.ADW));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_adwex))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.ADWEX));
            viewHolder.title.setTextColor(res.getColor(R.color.ADWEX));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_apex))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Apex));
            viewHolder.title.setTextColor(res.getColor(R.color.Apex));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_atom))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Atom));
            viewHolder.title.setTextColor(res.getColor(R.color.Atom));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_aviate))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Aviate));
            viewHolder.title.setTextColor(res.getColor(R.color.Aviate));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_cm12))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.CM12));
            viewHolder.title.setTextColor(res.getColor(R.color.CM12));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_go))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.GO));
            viewHolder.title.setTextColor(res.getColor(R.color.GO));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_inspire))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Inspire));
            viewHolder.title.setTextColor(res.getColor(R.color.Inspire));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_kk))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.KK));
            viewHolder.title.setTextColor(res.getColor(R.color.KK));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_lucid))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Lucid));
            viewHolder.title.setTextColor(res.getColor(R.color.Lucid));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_lucidpro))) {
            // The Pro variant shares the Lucid color.
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Lucid));
            viewHolder.title.setTextColor(res.getColor(R.color.Lucid));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_next))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Next));
            viewHolder.title.setTextColor(res.getColor(R.color.Next));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_nine))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Nine));
            viewHolder.title.setTextColor(res.getColor(R.color.Nine));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_ninepro))) {
            // The Pro variant shares the Nine color.
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Nine));
            viewHolder.title.setTextColor(res.getColor(R.color.Nine));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_nova))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Nova));
            viewHolder.title.setTextColor(res.getColor(R.color.Nova));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_solo))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Solo));
            viewHolder.title.setTextColor(res.getColor(R.color.Solo));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_smart))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Smart));
            viewHolder.title.setTextColor(res.getColor(R.color.Smart));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_smartpro))) {
            // The Pro variant shares the Smart color.
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Smart));
            viewHolder.title.setTextColor(res.getColor(R.color.Smart));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_themer))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Themer));
            viewHolder.title.setTextColor(res.getColor(R.color.Themer));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_tsf))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.TSF));
            viewHolder.title.setTextColor(res.getColor(R.color.TSF));

        } else if (((LauncherItem) items.get(position)).name.equals(context.getString(R.string.launcher_unicon))) {
            viewHolder.header.setBackgroundColor(res.getColor(R.color.Unicon));
            viewHolder.title.setTextColor(res.getColor(R.color.Unicon));

        } runEnterAnimation(viewHolder.card, position);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Each holder looks up its child views once, here at creation, so onBindViewHolder only
        // sets their content.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_launcher_list_item, null);

        return new LauncherViewHolder(view);
    }

    public LauncherAdapter(Context c) {
        this.context = c;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        // The count follows items directly; after the list changes, callers must notify the
        // adapter for the view to update.
        return items.size();
    }

    // Bounces a card in only the first time its position comes into view
    private void runEnterAnimation(View view, int position) {
        // Example: after binding positions 0 to 4 the mark is 4; scrolling back to 2 skips the
        // animation, while binding 5 plays it and raises the mark to 5.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            YoYo.AnimationComposer animation = YoYo.with(Techniques.BounceInUp);
            // Duration is in milliseconds, so the bounce lasts one second.
            animation.duration(1000);
            animation.playOn(view);
        }
    }
}
