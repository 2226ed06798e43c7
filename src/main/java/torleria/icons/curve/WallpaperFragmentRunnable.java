/*
 * Runnable for MainActivity that opens the wallpaper screen. With no categories it hides
 * progressSpinner and shows WallpaperRetryFragment. Otherwise it sets WallpaperMode.picking,
 * passes the first category's wallpapers to a new WallpaperFragment, and checks the menu item at
 * selectedMenuItem.
 */
package torleria.icons.curve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import torleria.icons.curve.core.wallpaper.WallpaperCategory;
import torleria.icons.curve.core.wallpaper.WallpaperMode;
import torleria.icons.curve.core.wallpaper.WallpaperStore;
import torleria.icons.curve.fragments.WallpaperFragment;
import torleria.icons.curve.fragments.WallpaperRetryFragment;

final class WallpaperFragmentRunnable
    implements Runnable
{

    final MainActivity activity;

    WallpaperFragmentRunnable(MainActivity mainactivity)
    {
	activity = mainactivity;
    }

    public final void run()
    {
	if (WallpaperStore.categories == null)
	{
	    activity.progressSpinner.setVisibility(View.INVISIBLE);
	    activity.replaceFragmentWithoutScroll(new WallpaperRetryFragment(), "retry", false, 0, activity.getString(R.string.retry));
	    return;
	}
	WallpaperMode.picking = true;
	Fragment fragment = new WallpaperFragment();
	Bundle bundle = new Bundle();
	activity.wallpapers = WallpaperStore.categories;
	// get(0) needs at least one parsed category in the shared list.
	MainActivity.wallpaperCache = (WallpaperCategory)activity.wallpapers.get(0);
	bundle.putSerializable("WallpaperFrag_data", MainActivity.wallpaperCache.wallpapers);
	fragment.setArguments(bundle);
	activity.replaceFragmentWithoutScroll(fragment, "wallpaper", true, 2, activity.getString(R.string.drawer_wallpaper));
	activity.navigationView.getMenu().getItem(activity.selectedMenuItem).setChecked(true);
    }
}
