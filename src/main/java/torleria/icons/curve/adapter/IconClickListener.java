/*
 * Relays a tap on an IconListAdapter card to the adapter's listener, using the position fixed when
 * the card was bound; the listener is read at click time, and while it is null the tap does
 * nothing.
 */
package torleria.icons.curve.adapter;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
    final IconListAdapter adapter;
    final int position;

    IconClickListener(IconListAdapter adapter, int position) {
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
