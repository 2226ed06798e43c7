/*
 * Relays a tap on a launcher card to LauncherAdapter's listener, using the position captured at
 * bind; the listener is read at click time, and while it is null the tap does nothing.
 */
package torleria.icons.curve.adapter;

import android.view.View;

final class LauncherClickListener implements View.OnClickListener {
    final LauncherAdapter adapter;
    final int position;

    LauncherClickListener(LauncherAdapter adapter, int position) {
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
