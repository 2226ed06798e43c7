/*
 * Checks the icon browser, the launcher icon picker and the icons search provider against the
 * loaded icon sections. waitForTheSections blocks on IconManager.loadTask before each test so the
 * sections are ready; one test instead sets IconSection.sections to null to watch the picker wait
 * on LoadingFragment. openIcons puts IconsFragment into MainActivity's container, and grid selects
 * a tab and finds that tab's RecyclerView through the pager's fragment tag. In picker mode,
 * entered through the pick-icon action or IconPickerState, a tap returns a Bitmap and finishes the
 * activity; otherwise the icon opens in a dialog. AppTestSupport turns IconPickerState off again
 * after each test.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import torleria.icons.curve.core.icon.IconManager;
import torleria.icons.curve.core.icon.IconPickerState;
import torleria.icons.curve.core.icon.IconSection;
import torleria.icons.curve.fragments.IconsFragment;
import torleria.icons.curve.fragments.LoadingFragment;

public class IconsTest extends AppTestSupport {
    /**
     * Base of the provider's URIs; query and the not-found case append their paths to it.
     */
    private static final String PROVIDER = "content://torleria.icons.curve.icons/";

    @Before
    public void waitForTheSections() throws Exception {
        // get() blocks until the background load ends and rethrows its failure, so a failed load
        // fails here instead of leaving empty grids; idling then delivers anything the load posted
        // back to the main thread.
        IconManager.loadTask.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity activity) {
        // The fragment now in the main container, or null if none was added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Selects a tab of the icons screen and returns its grid. */
    private static RecyclerView grid(MainActivity activity, int page) {
        TabLayout tabs = activity.findViewById(R.id.icon_tabs);
        // Selecting the tab moves the pager, and idling lets the pager create that page's fragment
        // before it is looked up.
        tabs.getTabAt(page).select();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // lookup depends on that adapter naming.
        Fragment grid = shown(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.icon_pager + ":" + page);
        return grid.getView().findViewById(R.id.icon_recycler);
    }

    private static MainActivity openIcons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Replacing the fragment directly skips the drawer; idling commits the transaction so the
        // tabs exist when the caller looks for them.
        activity.replaceFragment(new IconsFragment(), "icons", true, 3, activity.getString(R.string.drawer_icons));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String dialogIconName() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if the dialog was dismissed, not only if none was built.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.icon_name)).getText().toString();
    }

    /** Taps the first icon of the first tab and checks that it went back to the launcher. */
    private static void pickAndAssertReturned(MainActivity activity) {
        assertTrue(shown(activity) instanceof IconsFragment);
        // Child 0 of the first tab is the icon expected back as a Bitmap.
        grid(activity, 0).getChildAt(0).performClick();
        assertReturned(activity);
    }

    private static void assertReturned(MainActivity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result must carry a Bitmap under "icon"; a missing extra or any other type fails the
        // instanceof check.
        assertTrue(shadowOf(activity).getResultIntent().getParcelableExtra("icon") instanceof Bitmap);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void iconBrowserShowsSixTabsOfIconsAndTheTappedIcon() {
        MainActivity activity = openIcons();
        TabLayout tabs = activity.findViewById(R.id.icon_tabs);
        // Six tabs, one per section; index 3 is the Media section, whose grid holds two icons.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Media", tabs.getTabAt(3).getText());
        RecyclerView media = grid(activity, 3);
        assertEquals(2, media.getChildCount());
        ImageView cell = media.getChildAt(0).findViewById(R.id.launcher_icon);
        // getCreatedFromResId ties the cell's drawable to R.drawable.gallery, so the first Media
        // icon is the gallery icon.
        assertEquals(R.drawable.gallery, shadowOf(cell.getDrawable()).getCreatedFromResId());
        RecyclerView first = grid(activity, 0);
        // 96 dp at mdpi
        assertEquals(96, first.getChildAt(1).findViewById(R.id.launcher_icon).getLayoutParams().width);
        // Outside picker mode, tapping the second icon of the first tab, camera, opens the name
        // dialog instead of returning a result.
        first.getChildAt(1).performClick();
        assertEquals("camera", dialogIconName());
    }

    @Test
    public void wholeIconsShowOnASmallAndALargeScreen() {
        // A narrow mdpi screen and a wide xxhdpi one; each pass opens a fresh activity after
        // setQualifiers so resources are loaded for that screen.
        for (String screen : new String[]{"w320dp-h470dp-mdpi", "w411dp-h731dp-xxhdpi"}) {
            RuntimeEnvironment.setQualifiers(screen);
            RecyclerView grid = grid(openIcons(), 0);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                // Each icon must end inside its cell and each cell inside the grid, so no column
                // is clipped.
                assertTrue(screen, cell.findViewById(R.id.launcher_icon).getRight() <= cell.getWidth());
                assertTrue(screen, cell.getRight() <= grid.getWidth());
            }
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void iconCellsAre72dpAtXhdpi() {
        RecyclerView grid = grid(openIcons(), 0);
        // At xhdpi one dp is two pixels, so a 72 dp icon is 144 px wide.
        assertEquals(144, grid.getChildAt(0).findViewById(R.id.launcher_icon).getLayoutParams().width);
    }

    @Test
    public void launcherPickerReturnsTheTappedIcon() {
        // Started with the pick-icon action, MainActivity opens in picker mode; the "Icons" title
        // shows it went straight to the icons screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent("org.adw.launcher.icons.ACTION_PICK_ICON")).setup().get();
        assertEquals("Icons", activity.getSupportActionBar().getTitle());
        pickAndAssertReturned(activity);
    }

    @Test
    public void pickerWaitsOnTheLoadingScreenWhenTheSectionsAreNotLoaded() {
        // sections is static and shared, so the loaded list is kept and put back in finally, or
        // later tests would find it null.
        ArrayList loaded = IconSection.sections;
        IconSection.sections = null;
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent("org.adw.launcher.icons.ACTION_PICK_ICON")).setup().get();
            assertTrue(shown(activity) instanceof LoadingFragment);
            // After 2900 ms the loading screen is still shown; 100 ms more, 3000 ms in all, and
            // the icons screen has replaced it, so the switch is expected at three seconds and not
            // before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertTrue(shown(activity) instanceof LoadingFragment);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pickAndAssertReturned(activity);
        } finally {
            IconSection.sections = loaded;
        }
    }

    @Test
    public void normalStartAfterACancelledPickShowsTheIcon() {
        MainActivity picker = Robolectric.buildActivity(MainActivity.class,
                new Intent("org.adw.launcher.icons.ACTION_PICK_ICON")).setup().get();
        picker.onBackPressed();
        // Two back presses are needed before the picker activity finishes.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        // The user later opens the app from the home screen and taps an icon
        MainActivity activity = openIcons();
        grid(activity, 0).getChildAt(1).performClick();
        // A normal launch must not keep picker mode from the cancelled pick, so the tap shows the
        // dialog and the activity keeps running.
        assertFalse(activity.isFinishing());
        assertEquals("camera", dialogIconName());
    }

    @Test
    public void searchSuggestionShowsOrReturnsTheIcon() {
        // The suggestion query for "clo" matches a single icon, clock.
        Cursor cursor = query("search_suggest_query/clo");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("clock", column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
        // The icon column holds the drawable's resource id written as text.
        assertEquals(String.valueOf(R.drawable.clock), column(cursor, SearchManager.SUGGEST_COLUMN_ICON_1));
        // The view intent is built from the suggestion's data column, the URI a chosen suggestion
        // leads to.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(column(cursor, SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
        cursor.close();
        // Outside picker mode, this intent shows the icon in its dialog.
        Robolectric.buildActivity(MainActivity.class, view).setup();
        assertEquals("clock", dialogIconName());

        // With picker state on, the same intent returns the icon as a result and finishes.
        IconPickerState.setEnabled(true);
        assertReturned(Robolectric.buildActivity(MainActivity.class, view).setup().get());

        // Data that names no icon
        IconPickerState.setEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(PROVIDER + "icons/999"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.icon_dialog_not_found), text.getText().toString());
    }

    private static Cursor query(String path) {
        // Only the path varies; projection, selection and sort order are all null, so the
        // provider's own columns come back.
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(PROVIDER + path), null, null, null, null);
    }

    private static String column(Cursor cursor, String name) {
        // getColumnIndexOrThrow fails loudly on a missing column instead of reading index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }
}
