/*
 * Caches the six views of one home card: the large and small titles, the card, its header layout,
 * the image and the action icon. HomeAdapter uses them to switch between header and item layouts
 * on rebind without repeated lookups.
 */
package torleria.icons.curve.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torleria.icons.curve.R;

public final class HomeViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView smallTitle;
    CardView card;
    RelativeLayout header;
    ImageView image;
    ImageView button;

    public HomeViewHolder(View view) {
        super(view);

        title = (TextView) view.findViewById(R.id.txtTitle);
        smallTitle = (TextView) view.findViewById(R.id.txtSmallTitle);
        card = (CardView) view.findViewById(R.id.cardview);
        header = (RelativeLayout) view.findViewById(R.id.card_header);
        image = (ImageView) view.findViewById(R.id.imageView);
        button = (ImageView) view.findViewById(R.id.button);
    }
}
