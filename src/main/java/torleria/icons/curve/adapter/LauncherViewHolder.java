/*
 * Caches one launcher card's views, looked up once by id at creation, so LauncherAdapter can set
 * title, icon, header color, apply icon and card styling on each bind.
 */
package torleria.icons.curve.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torleria.icons.curve.R;

public final class LauncherViewHolder extends RecyclerView.ViewHolder {
    CardView card;
    TextView title;
    ImageView icon;
    View header;
    ImageView applyIcon;

    public LauncherViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.launcher_title);
        card = (CardView) view.findViewById(R.id.cardview1);
        icon = (ImageView) view.findViewById(R.id.launcher_icon);
        applyIcon = (ImageView) view.findViewById(R.id.apply);
        // The cast requires card_header to be a RelativeLayout in the layout, though it is kept as
        // a plain View since binding only sets its background.
        header = (RelativeLayout) view.findViewById(R.id.card_header);

    }
}
