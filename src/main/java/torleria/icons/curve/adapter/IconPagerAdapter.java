/*
 * Supplies the six tabs of the icon browser. Each page is a fresh IconGridFragment whose arguments
 * carry one IconSection under the "IconsGrid" key. Each tab title is the matching string resource,
 * read through the stored context. The page count, the getItem switch and the getPageTitle switch
 * all cover positions 0 to 5 and must change together.
 */
package torleria.icons.curve.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import torleria.icons.curve.R;
import torleria.icons.curve.core.icon.IconSection;
import torleria.icons.curve.fragments.IconGridFragment;

public final class IconPagerAdapter extends FragmentPagerAdapter {

    FragmentManager fragmentManager;
    Context context;

    public IconPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the page
     * yet; passing the section through arguments lets it be restored with the fragment after
     * recreation. Pages outside 0 to 5 return null.
     */
    @Override
    public final Fragment getItem(int page) {
        Fragment fragment = null;
        Bundle args;

        switch (page) {
            case 0:
                fragment = new IconGridFragment();
                args = new Bundle();
                // putSerializable takes a Serializable, so every IconSection value placed here
                // must be one.
                args.putSerializable("IconsGrid", IconSection.section1);
                fragment.setArguments(args);

                break;
            case 1:
                fragment = new IconGridFragment();
                args = new Bundle();
                args.putSerializable("IconsGrid", IconSection.section2);
                fragment.setArguments(args);

                break;
            case 2:
                fragment = new IconGridFragment();
                args = new Bundle();
                args.putSerializable("IconsGrid", IconSection.section3);
                fragment.setArguments(args);

                break;
            case 3:
                fragment = new IconGridFragment();
                args = new Bundle();
                args.putSerializable("IconsGrid", IconSection.section4);
                fragment.setArguments(args);

                break;
            case 4:
                fragment = new IconGridFragment();
                args = new Bundle();
                args.putSerializable("IconsGrid", IconSection.section5);
                fragment.setArguments(args);

                break;

            case 5:
                fragment = new IconGridFragment();
                args = new Bundle();
                args.putSerializable("IconsGrid", IconSection.section6);
                fragment.setArguments(args);
                break;

            default:
                break;

        }
        return fragment;
    }

    @Override
    public final int getCount() {
        // Must equal the number of cases in getItem and getPageTitle; a larger count would hand
        // the pager a null fragment.
        return 6;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Stays null, and is returned as null, for positions outside 0 to 5.
        CharSequence charSequence = null;
        switch (position) {
            case 0:
                charSequence = context.getString(R.string.icon_section1);
                break;
            case 1:
                charSequence = context.getString(R.string.icon_section2);
                break;
            case 2:
                charSequence = context.getString(R.string.icon_section3);
                break;
            case 3:
                charSequence = context.getString(R.string.icon_section4);
                break;
            case 4:
                charSequence = context.getString(R.string.icon_section5);
                break;
            case 5:
                charSequence = context.getString(R.string.icon_section6);
                break;
            default:
                break;
        }
        return charSequence;

    }
}
