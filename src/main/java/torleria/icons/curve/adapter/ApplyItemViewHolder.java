/*
 * Holds the title text, content text and row layout of one apply-list row, found once per inflated
 * view so ApplyAdapter can rebind them without searching the view again.
 */
package torleria.icons.curve.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import torleria.icons.curve.R;

public final class ApplyItemViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView content;
    LinearLayout row;

    public ApplyItemViewHolder(View view) {
        super(view);

        title = (TextView) view.findViewById(R.id.txtTitle);
        content = (TextView) view.findViewById(R.id.txtContent);
        row = (LinearLayout) view.findViewById(R.id.rowView);
    }
}
