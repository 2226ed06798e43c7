package torleria.icons.curve.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.ae;
import com.daimajia.a.a.c_2;
import com.daimajia.a.a.d_2;
import com.e.a.b.f_2;

import torleria.icons.curve.AnalyticsTrackers;
import torleria.icons.curve.ItemType;
import torleria.icons.curve.R;
import torleria.icons.curve.WallpaperFullActivity;
import torleria.icons.curve.core.wallpaper.Wallpaper;
import torleria.icons.curve.adapter.OnItemClickListener;
import torleria.icons.curve.adapter.WallAdapter;
import torleria.icons.curve.utils.AppPrefs;
import torleria.icons.curve.utils.ColumnPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Lists the wallpapers passed in through the arguments bundle. Tapping an item opens the full
 * view, and the menu sets how many grid columns to use.
 */
public final class WallpaperFragment extends Fragment implements OnItemClickListener {

    private ArrayList wallpapers;
    RecyclerView recyclerView;

    @Override
    public final void a(Bundle bundle) {
        super.a(bundle);
        k();
        j();
        // The list comes from the argument key "WallpaperFrag_data". It is read once at creation,
        // so the adapter shows only what was passed in then.
        wallpapers = (ArrayList) r.getSerializable("WallpaperFrag_data");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wall_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // A stored column count of 1 gives a vertical list and 2 gives a two-column grid. Any
        // other value falls back to three columns.
        if (ColumnPrefs.getColumns(D) == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(D));
        } else if (ColumnPrefs.getColumns(D) == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(D, 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(D, 3));
        }
        // The adapter holds this list object itself, so changing the list later shows up in the
        // adapter.
        WallAdapter wallAdapter = new WallAdapter(D, wallpapers);
        wallAdapter.listener = this;
        recyclerView.setAdapter(wallAdapter);
    }

    @Override
    public final void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Slides the whole list up over 1000 ms after the activity is created. recyclerView must
        // already be set by onViewCreated at this point.
        d_2 animatorSet = c_2.a(com.daimajia.a.a.b_2.SlideInUp);
        animatorSet.c = 1000L;
        animatorSet.a(recyclerView);
    }

    @Override
    public final void f_() {
        super.f_();
        // Sends a "UI"/"Open" analytics event labelled "wallpaper".
        AnalyticsTrackers.getInstance2().getTracker(ItemType.APP)
                .a(new com.google.android.gms.analytics.p("UI", "Open").a("wallpaper").a());
    }

    @Override
    public final void onItemClick(int position) {
        // The tapped wallpaper's name is sent as the event label. The position must be a valid
        // index into wallpapers.
        AnalyticsTrackers.getInstance2().getTracker(ItemType.APP)
                .a(new com.google.android.gms.analytics.p("UX", "View Wallpaper")
                .a(((Wallpaper) wallpapers.get(position)).name).a());
        // stop the image loader's running work before opening the full view
        com.e.a.b.l uil = f_2.a().c;
        // These two executors are shut down only when their flags are unset. The two maps are then
        // cleared, so the loader drops its queued and pending work before the full view opens.
        if (!uil.a.i_3) ((ExecutorService) uil.b).shutdownNow();
        if (!uil.a.j) ((ExecutorService) uil.c).shutdownNow();
        uil.e.clear();
        uil.f.clear();
        Intent intent = new Intent(D, WallpaperFullActivity.class);
        // The Wallpaper is cast to Serializable so it can go into the Intent. The class must stay
        // serializable or this cast fails at runtime.
        intent.putExtra("wallpaper_activity_data", (Serializable) wallpapers.get(position));
        startActivity(intent);

    }

    @Override
    public final void a(Menu menu) {
        D.getMenuInflater().inflate(R.menu.wall_menu, menu);
        MenuItem columnsMenu = menu.findItem(R.id.menu_item_columns);
        // Keeps the columns item in the action bar at all times instead of the overflow menu.
        columnsMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final boolean a(MenuItem menuItem) {
        boolean handled = true;
        // The item is matched by its literal title "Columns". If the menu resource title changes,
        // the item falls through to super.
        if (menuItem.getTitle().equals("Columns")) {
            int theme;

            //Dialog theme
            if (AppPrefs.getTheme(D) == 0) {
                theme = ae.a;
            } else {
                theme = ae.b;
            }

            int col;

            // Turns the stored column count into a zero-based choice index. For example, 2 columns
            // gives index 1. Any other count maps to index 2, matching the three-column fallback
            // in onViewCreated.
            if (ColumnPrefs.getColumns(D) == 1) {
                col = 0;
            } else if (ColumnPrefs.getColumns(D) == 2) {
                col = 1;
            } else {
                col = 2;
            }


            // A single-choice dialog. The options come from R.array.column_options, and their
            // order must match the index mapping above and in ColumnChangeListener.
            new com.afollestad.materialdialogs.k(D)
                    .a("Columns")
                    .a(f().getStringArray(R.array.column_options))
                    .b("How many Columns would you like to view wallpapers")
                    .a(col, new ColumnChangeListener(this))
                    .c(a(R.string.okay))
                    .f(theme)
                    .h().show();


        } else {
            handled = super.a(menuItem);
        }
        return handled;
    }
}
