/*
 * Shows the wallpapers passed in its arguments as a list or grid, and opens one full-screen when
 * it is tapped. The column count stored in ColumnPrefs picks the layout manager when the view is
 * created. The Columns menu item opens a dialog whose ColumnChangeListener stores a new count and
 * detaches and reattaches this fragment, so the view is rebuilt. Opening the screen, viewing a
 * wallpaper and changing columns each send an analytics event.
 */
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;

import torleria.icons.curve.AnalyticsTrackers;
import torleria.icons.curve.ItemType;
import torleria.icons.curve.R;
import torleria.icons.curve.WallpaperFullActivity;
import torleria.icons.curve.core.wallpaper.Wallpaper;
import torleria.icons.curve.adapter.OnItemClickListener;
import torleria.icons.curve.adapter.WallAdapter;
import torleria.icons.curve.util.AppPrefs;
import torleria.icons.curve.util.ColumnPrefs;

import java.io.Serializable;
import java.util.ArrayList;

public final class WallpaperFragment extends Fragment implements OnItemClickListener {

    /**
     * Wallpaper list read from the arguments in onCreate; adapter positions index into it.
     */
    private ArrayList wallpapers;
    RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // The fragment must be created with arguments that hold a serializable list under this
        // key; without arguments, getArguments returns null.
        wallpapers = (ArrayList) getArguments().getSerializable("WallpaperFrag_data");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wall_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // A stored count of 1 gives a vertical list, 2 gives a two-column grid, and any other
        // value gives a three-column grid.
        if (ColumnPrefs.getNumberColumns(getActivity()) == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else if (ColumnPrefs.getNumberColumns(getActivity()) == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        WallAdapter wallAdapter = new WallAdapter(getActivity(), wallpapers);
        // Setting this fragment as the listener sends adapter clicks to onItemClick.
        wallAdapter.listener = this;
        recyclerView.setAdapter(wallAdapter);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The whole list slides in once the activity is created. recyclerView is already set by
        // then, because onViewCreated runs before onActivityCreated.
        YoYo.AnimationComposer animatorSet = YoYo.with(Techniques.SlideInUp);
        animatorSet.duration(1000L);
        animatorSet.playOn(recyclerView);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTrackers.getInstance().getTracker(ItemType.APP)
                .send(new HitBuilders.EventBuilder("UI", "Open").setLabel("wallpaper").build());
    }

    @Override
    public final void onItemClick(int position) {
        AnalyticsTrackers.getInstance().getTracker(ItemType.APP)
                .send(new HitBuilders.EventBuilder("UX", "View Wallpaper")
                .setLabel(((Wallpaper) wallpapers.get(position)).name).build());
        // stop the image loader's running work before opening the full view
        ImageLoader.getInstance().stop();
        Intent intent = new Intent(getActivity(), WallpaperFullActivity.class);
        // The chosen Wallpaper itself goes into the intent, so it must be Serializable; otherwise
        // the cast fails at run time.
        intent.putExtra("wallpaper_activity_data", (Serializable) wallpapers.get(position));
        startActivity(intent);

    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.wall_menu, menu);
        MenuItem columnsMenu = menu.findItem(R.id.menu_item_columns);
        columnsMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        // The item is matched by its title text, so the menu item's title must read exactly
        // Columns.
        if (menuItem.getTitle().equals("Columns")) {
            int theme;

            //Dialog theme
            if (AppPrefs.getTheme(getActivity()) == 0) {
                theme = ae.a;
            } else {
                theme = ae.b;
            }

            int col;

            // The stored count is turned back into a choice index, the reverse of
            // ColumnChangeListener: 1 gives 0, 2 gives 1, and anything else gives 2. col is then
            // passed to the dialog chain together with ColumnChangeListener.
            if (ColumnPrefs.getNumberColumns(getActivity()) == 1) {
                col = 0;
            } else if (ColumnPrefs.getNumberColumns(getActivity()) == 2) {
                col = 1;
            } else {
                col = 2;
            }


            new com.afollestad.materialdialogs.k(getActivity())
                    .a("Columns")
                    .a(getResources().getStringArray(R.array.column_options))
                    .b("How many Columns would you like to view wallpapers")
                    .a(col, new ColumnChangeListener(this))
                    .c(getString(R.string.okay))
                    .f(theme)
                    .h().show();


        } else {
            // Any other item goes to the base handling, and its result is returned.
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }
}
