/*
 * Applies the icon pack to a launcher: on click it looks up the LauncherItem at the captured
 * position in the adapter's items and passes that item's name and the adapter's context to
 * LauncherUtils.applyIconTheme.
 */
package torleria.icons.curve.adapter;

import android.view.View;

import torleria.icons.curve.util.LauncherUtils;

final class LauncherOpenListener implements View.OnClickListener {
    final LauncherAdapter adapter;
    final int position;

    LauncherOpenListener(LauncherAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        LauncherUtils.applyIconTheme(adapter.context, ((LauncherItem) adapter.items.get(position)).name);
    }
}
