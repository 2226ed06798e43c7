package torleria.icons.curve.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import torleria.icons.curve.MainActivity;
import torleria.icons.curve.R;
import torleria.icons.curve.adapter.HomeAdapter;
import torleria.icons.curve.adapter.HomeItem;
import torleria.icons.curve.adapter.OnItemClickListener;
import torleria.icons.curve.muzei.MuzeiSettings;
import torleria.icons.curve.util.LauncherUtils;

/**
 * The home screen: a Muzei header card, then one image card each for the Apply, Icons and
 * Wallpapers drawer entries. The cards sit at fixed positions, which onItemClick relies on.
 */
public final class HomeFragment extends Fragment implements OnItemClickListener {

    private static final String muzeiPackage = "net.nurik.roman.muzei";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        HomeAdapter homeAdapter = new HomeAdapter(getActivity());
        // HomeAdapter swaps the header's button and text by whether Muzei is installed.
        homeAdapter.items.add(new HomeItem(getString(R.string.home_small_title1), R.drawable.app_ic_card_settings_light));
        homeAdapter.items.add(new HomeItem(getString(R.string.drawer_launcher), R.drawable.home_card_apply, R.drawable.app_ic_drawer_apply_dark));
        homeAdapter.items.add(new HomeItem(getString(R.string.drawer_icons), R.drawable.home_card_icons, R.drawable.request_fab_icon));
        homeAdapter.items.add(new HomeItem(getString(R.string.drawer_wallpaper), R.drawable.home_card_wallpapers, R.drawable.home_fab_icon));
        homeAdapter.listener = this;
        recyclerView.setAdapter(homeAdapter);
    }

    /**
     * The Muzei card opens its settings, or its store page when Muzei is missing; the other cards
     * select their drawer entry as a tap in the drawer would.
     */
    @Override
    public final void onItemClick(int position) {
        switch (position) {
            case 0:
                if (LauncherUtils.getInstallStatus(getActivity(), muzeiPackage).equals(getString(R.string.installed))) {
                    startActivity(new Intent(getActivity(), MuzeiSettings.class));
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + muzeiPackage)));
                }
                break;
            case 1:
                selectDrawerItem(R.id.navigation_apply);
                break;
            case 2:
                selectDrawerItem(R.id.navigation_icons);
                break;
            case 3:
                selectDrawerItem(R.id.navigation_wallpaper);
                break;
        }
    }

    private void selectDrawerItem(int id) {
        ((MainActivity) getActivity()).navigationView.getMenu().performIdentifierAction(id, 0);
    }
}
