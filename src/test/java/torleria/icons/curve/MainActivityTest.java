/*
 * Drives MainActivity through Robolectric to check drawer navigation, state restore after
 * recreation, theming and the changelog dialog. The helpers turn a drawer tap into a settled
 * screen: select fires the menu entry, settle finishes the drawer's slide, shown reads the
 * fragment in R.id.container and checkedItem reads which menu entry is checked. Each test builds
 * its own activities. The recreation test also sets and clears the static wallpaperCache, and the
 * changelog test needs the build number to stay in shared preferences between starts within one
 * test.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import torleria.icons.curve.core.wallpaper.Wallpaper;
import torleria.icons.curve.core.wallpaper.WallpaperCategory;
import torleria.icons.curve.fragments.ContactFragment;
import torleria.icons.curve.fragments.HomeFragment;
import torleria.icons.curve.fragments.IconsFragment;
import torleria.icons.curve.fragments.LauncherListFragment;
import torleria.icons.curve.fragments.RequestFragment;
import torleria.icons.curve.util.AppPrefs;
import torleria.icons.curve.util.ThemeState;

public class MainActivityTest extends AppTestSupport {

    /**
     * Returns whatever fragment occupies R.id.container at the moment, or null if none has been
     * added there yet.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Opens the drawer, fires the menu entry's action by id as a tap would, then settles the
     * slide. Callers can therefore assert on the drawer state and the fragment at once.
     */
    private static void select(MainActivity activity, int id) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
        activity.navigationView.getMenu().performIdentifierAction(id, 0);
        settle(activity);
    }

    /** Runs the drawer's slide to its end: nothing draws here, so its scroll is stepped by hand. */
    private static void settle(MainActivity activity) {
        // 40 steps of 16 ms give 640 ms of main-looper time. Each computeScroll moves the drawer's
        // scroller as far as that time allows, so a slide shorter than that ends fully open or
        // fully closed, not in between.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
    }

    /**
     * Scans only the first five menu items and returns the index of the first checked one, or -1
     * if none is. The test expects Home at 0, Apply at 1, Icons at 3 and Request at 4.
     */
    private static int checkedItem(MainActivity activity) {
        for (int i = 0; i < 5; i++) {
            if (activity.navigationView.getMenu().getItem(i).isChecked()) return i;
        }
        return -1;
    }

    @Test
    public void opensOnHomeAndTheDrawerShowsEveryScreen() {
        // setup() runs create, start, resume and the first layout, so the home fragment, title and
        // fab are in place straight away.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.homeFab.getVisibility());

        // The toolbar's home button opens the drawer
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Without settling, the drawer would still be mid-slide and isDrawerOpen might not yet
        // report it open.
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        select(activity, R.id.navigation_apply);
        assertTrue(shown(activity) instanceof LauncherListFragment);
        assertEquals("Apply", activity.getSupportActionBar().getTitle());
        assertEquals(1, checkedItem(activity));
        // The home fab shows only on Home. Request and Contact each show their own fab instead.
        assertEquals(View.GONE, activity.homeFab.getVisibility());
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        select(activity, R.id.navigation_icons);
        assertTrue(shown(activity) instanceof IconsFragment);
        assertEquals(3, checkedItem(activity));

        select(activity, R.id.navigation_request);
        assertTrue(shown(activity) instanceof RequestFragment);
        assertEquals(View.VISIBLE, activity.requestFab.getVisibility());
        assertEquals(4, checkedItem(activity));

        select(activity, R.id.navigation_sub_contact);
        assertTrue(shown(activity) instanceof ContactFragment);
        assertEquals("Contact", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.contactFab.getVisibility());
        // Moving from Request to Contact must hide the request fab as well as show the contact
        // one.
        assertEquals(View.GONE, activity.requestFab.getVisibility());
        // Back with the drawer open only closes the drawer
        activity.drawerLayout.openDrawer(GravityCompat.START);
        settle(activity);
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(activity) instanceof ContactFragment);

        // This entry shows no fragment; it starts DonateActivity, read from the shadow's queue of
        // started activities.
        select(activity, R.id.navigation_sub_donate);
        assertEquals(DonateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back returns home, and from home it leaves
        activity.onBackPressed();
        // Runs whatever the back press posted to the main looper before the fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(0, checkedItem(activity));
        assertEquals(View.VISIBLE, activity.homeFab.getVisibility());
        activity.onBackPressed();
        // A second back on Home finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void survivesRecreation() {
        // The controller is kept so that this same instance can save its state below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        select(controller.get(), R.id.navigation_request);
        WallpaperCategory category = new WallpaperCategory();
        category.name = "Nature";
        category.wallpapers = new ArrayList();
        category.wallpapers.add(new Wallpaper());
        // A one-wallpaper category goes into the static cache, which must come back after the
        // recreation below.
        MainActivity.wallpaperCache = category;

        // The system saves the screen, kills the process and restores it
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Nulling the static mimics the lost process. The final assertion therefore only passes if
        // the new activity recovers the category from what it saved.
        MainActivity.wallpaperCache = null;
        // setup(saved) hands the Bundle to a fresh instance's create and restore calls.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals("Request", activity.getSupportActionBar().getTitle());
        assertEquals(4, checkedItem(activity));
        assertEquals(View.VISIBLE, activity.requestFab.getVisibility());
        assertEquals(View.GONE, activity.homeFab.getVisibility());
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) activity.toolbar.getLayoutParams();
        // On the Request screen the toolbar must keep its scroll-away and enter-always flags, and
        // this must hold after restore too.
        assertEquals(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS,
                params.getScrollFlags());
        assertEquals("Nature", MainActivity.wallpaperCache.name);
    }

    @Test
    public void themeFollowsTheResource() {
        // This activity is only constructed, not set up, and serves as a Context to store theme 1
        // before the real start.
        AppPrefs.setTheme(Robolectric.buildActivity(MainActivity.class).get(), 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // R.integer.themetype is 0: the light theme
        assertEquals(0, AppPrefs.getTheme(activity));
        assertEquals(0, ThemeState.themeMode);
    }

    @Test
    public void changelogShowsAfterAVersionChangeAndFromTheDrawer() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A first start has no older build stored, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        // An older build stored: the next start shows the changelog
        first.getSharedPreferences(first.getString(R.string.theme_title), 0).edit().putInt("Build Number", 0).commit();
        // This start finds the stored 0 and shows the changelog. Its activity is not kept, so the
        // null argument skips the link check.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertChangelog(ShadowDialog.getLatestDialog().findViewById(R.id.webview), null);
        ShadowDialog.getLatestDialog().dismiss();

        // A further start shows no dialog of its own; here the drawer's changelog entry opens the
        // same dialog, with an activity for the link check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, R.id.navigation_sub_changelog);
        WebView webView = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertChangelog(webView, activity);
    }

    private void assertChangelog(WebView webView, MainActivity activity) {
        // Both paths load the light variant of the page, matching the light theme these starts
        // use.
        assertEquals("file:///android_asset/changelog_light.html", shadowOf(webView).getLastLoadedUrl());
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.icon_grid);
        // The grid's adapter is set some time after the dialog shows, so the check polls until it
        // exists.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(R.drawable.browser, grid.getAdapter().getItem(0));
        assertEquals(2, grid.getAdapter().getCount());
        if (activity != null) {
            // A link opens outside the dialog
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/"));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.com/", view.getDataString());
        }
    }
}
