package torleria.icons.curve.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import torleria.icons.curve.R;
import torleria.icons.curve.adapter.IconPagerAdapter;

/**
 * The icons screen: one tab per icon section, each page an IconGridFragment.
 */
public final class IconsFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icons, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.icon_pager);
        // The pages are children of this fragment, so they go with it
        viewPager.setAdapter(new IconPagerAdapter(getChildFragmentManager(), getActivity()));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.icon_tabs);
        // The tab titles are the adapter's page titles
        tabLayout.setupWithViewPager(viewPager);
    }
}
