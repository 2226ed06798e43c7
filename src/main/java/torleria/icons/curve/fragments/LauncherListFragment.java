/*
 * Builds a one-column list of launcher cards from three parallel resource arrays, marking a card
 * applicable when LauncherUtils reports a status equal to the localised "installed" string for its
 * package. The fragment registers itself as the adapter's listener, so a tap reaches onItemClick,
 * which reads that card and opens ApplyActivity with its name and applicable flag. The adapter is
 * only filled and attached in onViewCreated, so taps come after that.
 */
package torleria.icons.curve.fragments;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import torleria.icons.curve.ApplyActivity;
import torleria.icons.curve.R;
import torleria.icons.curve.adapter.LauncherAdapter;
import torleria.icons.curve.adapter.LauncherItem;
import torleria.icons.curve.adapter.OnItemClickListener;
import torleria.icons.curve.util.LauncherUtils;

/**
 * Lists the supported launchers from the launcher arrays; a launcher is applicable when its
 * package is installed. Tapping a card opens its ApplyActivity page.
 */
public final class LauncherListFragment extends Fragment implements OnItemClickListener {

    /**
     * Created in onViewCreated; onItemClick looks up the tapped card in its items by position.
     */
    private LauncherAdapter launcherAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_launcher_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        launcherAdapter = new LauncherAdapter(getActivity());
        // The three arrays are read by the same index.
        String[] titles = getResources().getStringArray(R.array.launcher_titles);
        String[] packages = getResources().getStringArray(R.array.launcher_packages);
        TypedArray icons = getResources().obtainTypedArray(R.array.launcher_icons);
        String installed = getString(R.string.installed);
        // The titles array sets the count, so packages needs at least as many entries or the loop
        // throws.
        for (int i = 0; i < titles.length; i++) {
            boolean applicable = LauncherUtils.getInstallStatus(getActivity(), packages[i]).equals(installed);
            // An icon entry that is not a resource gives id 0.
            launcherAdapter.items.add(new LauncherItem(titles[i], icons.getResourceId(i, 0), applicable));
        }
        // Recycled only after the loop, because a recycled TypedArray must not be read again.
        icons.recycle();
        launcherAdapter.listener = this;
        recyclerView.setAdapter(launcherAdapter);
    }

    @Override
    public final void onItemClick(int position) {
        LauncherItem item = (LauncherItem) launcherAdapter.items.get(position);
        Intent intent = new Intent(getActivity(), ApplyActivity.class);
        intent.putExtra("extra_name", item.name);
        intent.putExtra("extra_installed", item.applicable);
        startActivity(intent);
    }
}
