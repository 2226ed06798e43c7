package torleria.icons.curve.adapter;

import android.view.View;

/**
 * Icons View onClick Listener
 */
final class IconsClickListener implements View.OnClickListener {

    final IconsAdapter adapter;
    final int position;

    /**
     * Constructor
     *
     * @param adapter  IconsAdapter
     * @param position item position
     */
    IconsClickListener(IconsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Clicks do nothing without a listener.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
