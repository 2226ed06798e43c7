/*
 * Keeps the icon image view of one icon-grid cell, found once when the cell view is created.
 */
package torleria.icons.curve.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import torleria.icons.curve.R;

public final class IconViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;

    public IconViewHolder(View view) {
        super(view);

        icon = (ImageView) view.findViewById(R.id.launcher_icon);
    }
}
