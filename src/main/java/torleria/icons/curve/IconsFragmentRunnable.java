/*
 * Runnable for MainActivity that swaps in a new IconsFragment tagged icons, passing 3 as the
 * index. It then re-checks the menu item at selectedMenuItem and enables icon picking through
 * IconPickerState.
 */
package torleria.icons.curve;

import torleria.icons.curve.core.icon.IconPickerState;
import torleria.icons.curve.fragments.IconsFragment;

final class IconsFragmentRunnable
    implements Runnable
{

    final MainActivity activity;

    IconsFragmentRunnable(MainActivity mainactivity)
    {
	activity = mainactivity;
    }

    public final void run()
    {
	activity.replaceFragmentWithoutScroll(new IconsFragment(), "icons", true, 3, activity.getString(R.string.drawer_icons));
	activity.navigationView.getMenu().getItem(activity.selectedMenuItem).setChecked(true);
	IconPickerState.setEnabled(true);
    }
}
