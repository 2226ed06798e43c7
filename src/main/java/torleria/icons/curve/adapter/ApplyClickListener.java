package torleria.icons.curve.adapter;

import android.view.View;

/**
 * Apply View onClick Listener
 */
final class ApplyClickListener implements View.OnClickListener {

    final ApplyAdapter adapter;
    final int position;

    /**
     * Constructor
     *
     * @param adapter  ApplyAdapter
     * @param position item position
     */
    ApplyClickListener(ApplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while no listener is set.
        if (adapter.listener != null) {
            // The position is the one captured at bind time.
            adapter.listener.onItemClick(position);
        }
    }
}
