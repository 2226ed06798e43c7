/*
 * Routes navigation drawer selections in MainActivity to screens. Every selection first passes
 * through MainActivity.prepareNavigation. Most items then hand replaceFragment a new fragment, a
 * tag, a flag, an index and a title. The changelog item instead shows a dialog holding a WebView
 * and an icon grid, and the donate item starts DonateActivity. The wallpaper item reads the shared
 * WallpaperStore.categories list, which WallpaperListHandler fills, and stores the first category
 * in MainActivity.wallpaperCache. The method returns true for the eight listed ids and false for
 * any other.
 */
package torleria.icons.curve;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.GridView;

import torleria.icons.curve.core.wallpaper.ConnectionChecker;
import torleria.icons.curve.core.wallpaper.WallpaperCategory;
import torleria.icons.curve.core.wallpaper.WallpaperStore;
import torleria.icons.curve.dialog.IconLoadTask;
import torleria.icons.curve.fragments.ContactFragment;
import torleria.icons.curve.fragments.HomeFragment;
import torleria.icons.curve.fragments.IconsFragment;
import torleria.icons.curve.fragments.LauncherListFragment;
import torleria.icons.curve.fragments.RequestFragment;
import torleria.icons.curve.fragments.WallpaperFragment;
import torleria.icons.curve.fragments.WallpaperRetryFragment;
import torleria.icons.curve.util.AppPrefs;

final class MainNavigationListener implements NavigationView.OnNavigationItemSelectedListener
{

    final MainActivity activity;

    MainNavigationListener(MainActivity mainactivity)
    {
	activity = mainactivity;
    }

    public final boolean onNavigationItemSelected(MenuItem menuitem)
    {
	boolean handled = false;
	// Runs before the switch for every id, including ids that fall to default.
	MainActivity.prepareNavigation(activity);
	switch (menuitem.getItemId())
	{
	case R.id.navigation_home:
	    menuitem.setChecked(true);
	    activity.replaceFragment(new HomeFragment(), "home", false, 0, activity.getString(R.string.drawer_home));
	    handled = true;
	    break;

	case R.id.navigation_apply:
	    menuitem.setChecked(true);
	    activity.replaceFragment(new LauncherListFragment(), "launcher", true, 1, activity.getString(R.string.drawer_launcher));
	    handled = true;
	    break;

	case R.id.navigation_wallpaper:
	    // Without a connection only the no-connection dialog appears and the checked item stays as
	    // it was, yet true is still returned.
	    if (!ConnectionChecker.isConnected(MainActivity.currentActivity))
	    {
		activity.showNoConnectionDialog();
	    } else if (WallpaperStore.categories == null)
	    {
		// categories stays null until WallpaperListHandler has parsed a response, so the retry
		// screen is shown and the item is not checked.
		activity.replaceFragment(new WallpaperRetryFragment(), "retry", false, 99, activity.getString(R.string.retry));
	    } else
	    {
		menuitem.setChecked(true);
		Fragment fragment = new WallpaperFragment();
		Bundle bundle = new Bundle();
		// The list must hold at least one category here, or get(0) throws; the first category's
		// wallpapers become the fragment argument.
		activity.wallpapers = WallpaperStore.categories;
		MainActivity.wallpaperCache = (WallpaperCategory) activity.wallpapers.get(0);
		bundle.putSerializable("WallpaperFrag_data", MainActivity.wallpaperCache.wallpapers);
		fragment.setArguments(bundle);
		activity.replaceFragment(fragment, "wallpaper", true, 2, activity.getString(R.string.drawer_wallpaper));
	    }
	    handled = true;
	    break;

	case R.id.navigation_icons:
	    menuitem.setChecked(true);
	    activity.replaceFragment(new IconsFragment(), "icons", true, 3, activity.getString(R.string.drawer_icons));
	    handled = true;
	    break;

	case R.id.navigation_request:
	    menuitem.setChecked(true);
	    activity.replaceFragment(new RequestFragment(), "icon_request", true, 4, activity.getString(R.string.drawer_request));
	    handled = true;
	    break;

	case R.id.navigation_sub_contact:
	    // Contact is not checked in the menu, unlike the main items.
	    activity.replaceFragment(new ContactFragment(), "contact", false, 99, activity.getString(R.string.drawer_contact));
	    handled = true;
	    break;

	case R.id.navigation_sub_changelog:
	    // No fragment replaces the screen here, so the drawer is closed before the changelog
	    // appears on top.
	    MainActivity.closeDrawer(activity);
	    com.afollestad.materialdialogs.f dialog = (new com.afollestad.materialdialogs.k(MainActivity.currentActivity)).a(R.string.changelog).e(R.layout.dialog_changelog).c(activity.getResources().getString(R.string.close)).f(activity.getDialogTheme()).h();
	    WebView webview = (WebView) dialog.g().findViewById(R.id.webview);
	    webview.getSettings();
	    int theme = AppPrefs.getTheme(MainActivity.currentActivity);
	    webview.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
	    // Theme 0 loads the light changelog page and any other value loads the dark one; the
	    // transparent background lets the dialog's own colour show through.
	    if (theme == 0)
	    {
		webview.loadUrl("file:///android_asset/changelog_light.html");
	    } else
	    {
		webview.loadUrl("file:///android_asset/changelog_dark.html");
	    }
	    webview.setWebViewClient(new ChangelogWebViewClient(this));
	    GridView gridview = (GridView) dialog.g().findViewById(R.id.icon_grid);
	    // The column count comes from an integer resource, so it can differ by screen
	    // configuration.
	    gridview.setNumColumns(activity.getResources().getInteger(R.integer.column_count_icon_dialog));
	    gridview.setStretchMode(2);
	    IconLoadTask iconloadtask = new IconLoadTask(gridview, dialog);
	    iconloadtask.activity = MainActivity.currentActivity;
	    iconloadtask.execute(new Void[0]);
	    dialog.show();
	    handled = true;
	    break;

	case R.id.navigation_sub_donate:
	    MainActivity.closeDrawer(activity);
	    // Donate opens its own activity instead of a fragment, so no menu item is checked.
	    Intent intent = new Intent(activity, DonateActivity.class);
	    activity.startActivity(intent);
	    handled = true;
	    break;

	default:
	    break;
	}
	return handled;
    }
}
