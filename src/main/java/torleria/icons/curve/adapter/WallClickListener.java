/*
 * Relays a tap on a wallpaper card to WallAdapter's listener, using the position captured at bind;
 * if the listener is null at click time, the tap does nothing.
 */
package torleria.icons.curve.adapter;

import android.view.View;

final class WallClickListener implements View.OnClickListener {
    final WallAdapter adapter;
    final int position;

    WallClickListener(WallAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
