/*
 * Reacts to a choice in the Columns dialog opened from WallpaperFragment. It logs the choice index
 * as an analytics event and stores a column count. It then reloads the fragment tagged wallpaper,
 * so that onViewCreated builds a layout manager for the new count.
 */
package torleria.icons.curve.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;

import torleria.icons.curve.AnalyticsTrackers;
import torleria.icons.curve.ItemType;
import torleria.icons.curve.util.ColumnPrefs;

/**
 * WallpaperFragment's Columns change listener
 */
final class ColumnChangeListener implements com.afollestad.materialdialogs.q {

    final WallpaperFragment fragment;

    /**
     * Constructor
     *
     * @param fragment WallpaperFragment
     */
    ColumnChangeListener(WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a(com.afollestad.materialdialogs.f dialog, int which) {
        // change columns
        AnalyticsTrackers.getInstance().getTracker(ItemType.APP)
                .send(new HitBuilders.EventBuilder("UX", "Wallpaper Column Change").setLabel(Integer.toString(which)).build());
        // The choice index maps to a count: 0 gives 1 column, 1 gives 2, and any other index gives
        // 3.
        if (which == 0) {
            ColumnPrefs.setNumberColumns(fragment.getActivity(), 1);
        } else if (which == 1) {
            ColumnPrefs.setNumberColumns(fragment.getActivity(), 2);
        } else {
            ColumnPrefs.setNumberColumns(fragment.getActivity(), 3);
        }
        // reload fragment
        Fragment lastFragment = fragment.getFragmentManager().findFragmentByTag("wallpaper");
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        // Detaching and then attaching the same fragment in one transaction rebuilds its view,
        // which reads the newly stored count.
        transaction.detach(lastFragment);
        transaction.attach(lastFragment);
        transaction.commit();
        dialog.dismiss();

        return true;
    }
}
