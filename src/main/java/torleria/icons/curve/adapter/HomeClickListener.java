package torleria.icons.curve.adapter;

import android.view.View;

/**
 * Home View onClick Listener
 */
final class HomeClickListener implements View.OnClickListener {

    final HomeAdapter adapter;
    final int position;

    /**
     * Constructor
     *
     * @param adapter  HomeAdapter
     * @param position item position
     */
    HomeClickListener(HomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens when no listener is set.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
