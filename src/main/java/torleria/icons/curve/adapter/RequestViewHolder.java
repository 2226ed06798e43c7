/*
 * Caches one request card's views, found by id once at creation, so IconListAdapter can set title,
 * icon, checkbox and card color on each bind without further lookups.
 */
package torleria.icons.curve.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import torleria.icons.curve.R;

public final class RequestViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    ImageView icon;
    CardView card;
    LinearLayout cardBack;
    CheckBox checkBox;

    public RequestViewHolder(View view) {
        super(view);

        // Each cast assumes the view type used in fragment_icon_request_list_item; a mismatch
        // throws ClassCastException here.
        title = (TextView) view.findViewById(R.id.app_title);
        card = (CardView) view.findViewById(R.id.cardview);
        cardBack = (LinearLayout) view.findViewById(R.id.card_back);
        icon = (ImageView) view.findViewById(R.id.app_icon);
        checkBox = (CheckBox) view.findViewById(R.id.app_checked);

    }
}
