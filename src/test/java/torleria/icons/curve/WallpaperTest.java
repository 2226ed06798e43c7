/*
 * Robolectric tests of the wallpaper screens: the list and retry screens inside MainActivity,
 * WallpaperFullActivity, CropImageActivity and WallpaperJsonParser, run against the local
 * WallpaperServer. Most tests first wait for the app's own catalog load to fill
 * WallpaperStore.categories, then build activities, click their views and check the shown
 * fragment, dialogs, files under external storage and the system wallpaper kept by Robolectric's
 * WallpaperManager shadow. Background tasks run on real threads while waitFor idles the main
 * looper; tests that must click Cancel before a task runs queue tasks in a PausedExecutorService
 * instead.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import torleria.icons.curve.core.wallpaper.*;
import torleria.icons.curve.core.wallpaper.crop.CropImageActivity;
import torleria.icons.curve.fragments.*;
import torleria.icons.curve.muzei.WallpaperJsonParser;
import torleria.icons.curve.util.ColumnPrefs;

public class WallpaperTest extends AppTestSupport {
    /**
     * Started once for the whole class; the catalog-down test stops it and starts it again before
     * it ends, so it is up for the tests after it.
     */
    @ClassRule
    public static final WallpaperServer server = new WallpaperServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Save and apply write Dunes.png and Dunes_crop.png here; the failed-apply test puts a plain
     * file at this path so the folder cannot be made.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Curve/Icons/Wallpapers");

    /**
     * These fields are static, so without this reset a picking mode, cache or screen size set by
     * one test would carry into the next in the same process.
     */
    @After
    public void resetWallpaperState() {
        WallpaperMode.picking = false;
        MainActivity.wallpaperCache = null;
        WallpaperSize.width = WallpaperSize.height = 0;
    }

    /**
     * Waiting first means MainActivity starts with the catalog already loaded and can show the
     * list straight away.
     */
    private static MainActivity main() {
        waitFor(() -> WallpaperStore.categories != null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Picks the drawer's wallpaper entry and runs the drawer's slide by hand (nothing draws here). */
    private static void selectWallpapers(MainActivity activity) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
        activity.navigationView.getMenu().performIdentifierAction(R.id.navigation_wallpaper, 0);
        // Forty 16 ms steps move the looper clock by 640 ms in all; computeScroll after each step
        // advances the drawer's scroller as a drawn frame would.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
    }

    private static RecyclerView list(MainActivity activity) {
        return shown(activity).getView().findViewById(R.id.recycler_view);
    }

    private static View row(MainActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // only ask for rows 0 to 2 of the four.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search for a TextView whose whole text matches; the tests use it on a decor view
     * to find messages shown to the user.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private Bitmap systemWallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** The full view of the first wallpaper (Dunes), once its image is loaded and fitted. */
    private WallpaperFullActivity full() {
        // The lists are raw, hence the casts; the first wallpaper of the first category in the
        // served catalog is Dunes.
        Object dunes = ((WallpaperCategory) WallpaperStore.categories.get(0)).wallpapers.get(0);
        Intent intent = new Intent(app, WallpaperFullActivity.class).putExtra("wallpaper_activity_data", (Wallpaper) dunes);
        WallpaperFullActivity activity = Robolectric.buildActivity(WallpaperFullActivity.class, intent).setup().get();
        // scaledBitmap is only set once the image has been downloaded and fitted, so the returned
        // activity is ready for save or apply.
        waitFor(() -> activity.scaledBitmap != null);
        return activity;
    }

    @Test
    public void withTheCatalogDownTheRetryScreenLoadsItAgainAndGoesOnToTheList() throws Exception {
        // Waiting for the app's first load before stopping the server keeps a late-finishing load
        // from refilling categories after they are cleared below.
        waitFor(() -> WallpaperStore.categories != null);
        server.stop();
        WallpaperStore.categories = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectWallpapers(activity);
        // With categories null, choosing wallpapers in the drawer shows the retry screen rather
        // than the list.
        assertTrue(shown(activity) instanceof WallpaperRetryFragment);
        assertEquals("Retry", activity.getSupportActionBar().getTitle());

        // Still down: the loading screen, then Retry again (the HTTP client's retry pauses move
        // the looper's clock, so the loading screen is checked before the looper runs)
        shown(activity).getView().findViewById(R.id.retry_button).performClick();
        // Committing the transaction without idling the looper shows the loading screen before the
        // retry pauses can run and bring Retry back.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof LoadingFragment);
        // Three seconds of looper time let the failing load finish and hand back to the retry
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(activity) instanceof WallpaperRetryFragment);

        server.start();
        shown(activity).getView().findViewById(R.id.retry_button).performClick();
        waitFor(() -> WallpaperStore.categories != null);
        // After categories arrive on the background thread, these three seconds let the loading
        // screen give way to the list of the first category's four wallpapers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(activity) instanceof WallpaperFragment);
        assertEquals(4, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void withoutConnectionTheWallpaperScreensShowTheNoConnectionDialog() {
        MainActivity activity = main();
        // A null active network is what the app's connection check sees as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        selectWallpapers(activity);
        // OK closes the dialog from the drawer; the home button then tries again, must show the
        // dialog again and must not open the list.
        noConnectionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.fab_home).performClick();
        assertTrue(noConnectionDialog().isShowing());
        assertFalse(shown(activity) instanceof WallpaperFragment);
        // The analytics tracker recorded an event whose label field (&el) is "No Connection".
        assertTrue(AnalyticsTrackers.getInstance().getTracker(ItemType.APP).hits.stream()
                .anyMatch(hit -> "No Connection".equals(hit.get("&el"))));

        // An empty Wallpaper is enough: the test only expects the dialog, and that its OK button
        // finishes the full view.
        Intent intent = new Intent(app, WallpaperFullActivity.class).putExtra("wallpaper_activity_data", new Wallpaper());
        WallpaperFullActivity full = Robolectric.buildActivity(WallpaperFullActivity.class, intent).setup().get();
        noConnectionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(full.isFinishing());
    }

    private static AlertDialog noConnectionDialog() {
        // Checking title and message makes sure the latest dialog is the no-connection one and not
        // some other alert.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No connection", shadowOf(dialog).getTitle());
        assertEquals("Wallpapers need an internet connection.", shadowOf(dialog).getMessage());
        return dialog;
    }

    @Test
    public void theWallpaperListShowsTheFirstCategoryAndKeepsTheColumnChoice() {
        MainActivity activity = main();
        // The toolbar has no menu until the wallpaper list is shown; chooseColumns then expects
        // exactly one item.
        assertEquals(0, activity.toolbar.getMenu().size());
        activity.findViewById(R.id.fab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof WallpaperFragment);
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle());
        // Menu item 2 is the drawer's wallpaper entry, which must be checked even though the list
        // was opened from the home button.
        assertTrue(activity.navigationView.getMenu().getItem(2).isChecked());
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        TextView title = row(activity, 0).findViewById(R.id.wall_title);
        waitFor(() -> "Dunes".equals(title.getText().toString()));
        ImageView thumbnail = row(activity, 0).findViewById(R.id.wall_image);
        assertEquals(240, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        // Choice index 0 is "1" column, which swaps the grid for a plain list; the pre-checked
        // position 1 means two columns, the default. Reopening from the drawer must keep one
        // column, and index 2 then gives a 3-span grid saved in ColumnPrefs.
        chooseColumns(activity, 0, 1);
        assertFalse(list(activity).getLayoutManager() instanceof GridLayoutManager);
        selectWallpapers(activity);
        assertFalse(list(activity).getLayoutManager() instanceof GridLayoutManager);
        chooseColumns(activity, 2, 0);
        assertEquals(3, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        assertEquals(3, ColumnPrefs.getNumberColumns(activity));
    }

    private static void chooseColumns(MainActivity activity, int choice, int checked) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.toolbar.getMenu().size());
        activity.toolbar.findViewById(R.id.menu_item_columns).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Columns", shadowOf(dialog).getTitle());
        assertArrayEquals(new CharSequence[]{"1", "2", "3"}, shadowOf(dialog).getItems());
        // The pre-checked position is the saved column count minus one, e.g. two columns checks
        // position 1.
        assertEquals(checked, dialog.getListView().getCheckedItemPosition());
        // The content text stands above the choices, not over them
        shadowOf(Looper.getMainLooper()).idle();
        int[] text = new int[2], choices = new int[2];
        View message = dialog.findViewById(android.R.id.message);
        message.getLocationOnScreen(text);
        dialog.getListView().getLocationOnScreen(choices);
        // Compares screen y values: the list's top must be at or below the message's bottom edge.
        assertTrue(choices[1] >= text[1] + message.getHeight());
        shadowOf(dialog).clickOnItem(choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCardsApplyButtonSetsItsWallpaper() {
        MainActivity activity = main();
        selectWallpapers(activity);
        // Row 1 is Waves; its success message and the 240-pixel-wide system wallpaper show the
        // apply went through.
        row(activity, 1).findViewById(R.id.apply).performClick();
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Wallpaper Waves has been applied"));
        assertEquals(240, systemWallpaper().getWidth());
        // The download dialog must have offered Cancel and be dismissed once the wallpaper is set.
        AlertDialog downloading = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> "Downloading wallpaper".equals(shadowOf((AlertDialog) d).getTitle())).findFirst().get();
        assertEquals("Cancel", downloading.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertFalse(downloading.isShowing());

        // Cancelled before the task sets it: the wallpaper stays, and no success message
        Bitmap applied = systemWallpaper();
        // Queued tasks do not run until runAll, so Cancel is clicked while the apply task is still
        // pending.
        PausedExecutorService background = pauseTasks();
        row(activity, 0).findViewById(R.id.apply).performClick();
        cancel(waitForDialog("Applying wallpaper"), background);
        assertFalse(shows(activity.getWindow().getDecorView(), "Wallpaper Dunes has been applied"));
        // assertSame proves the earlier bitmap was not replaced, not merely that one of equal size
        // was set.
        assertSame(applied, systemWallpaper());
    }

    private static PausedExecutorService pauseTasks() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work goes to the paused executor from here on in this test.
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    private static AlertDialog waitForDialog(String title) {
        // Waits for a showing dialog with this title and then returns the latest alert, which is
        // taken to be that dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && title.equals(shadowOf((AlertDialog) d).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void cancel(AlertDialog dialog, PausedExecutorService background) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the queued tasks after Cancel, then idling the looper, lets any post-execute
        // step run so the test sees it did nothing.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingACardOpensTheFullViewWhichFitsTheImageToTheScreen() {
        MainActivity activity = main();
        selectWallpapers(activity);
        // Its thumbnail (the same image) loaded first, so no list load fills the cache cleared below
        TextView title = row(activity, 2).findViewById(R.id.wall_title);
        waitFor(() -> "Forest".equals(title.getText().toString()));
        row(activity, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperFullActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Forest", ((Wallpaper) intent.getSerializableExtra("wallpaper_activity_data")).name);

        // The stand-in catalog's thumbnails are the full images: forget them so it downloads again
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        WallpaperFullActivity full = Robolectric.buildActivity(WallpaperFullActivity.class, intent).setup().get();
        // The download dialog opens with the full view, before the image arrives.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Downloading wallpaper", shadowOf(dialog).getTitle());
        waitFor(() -> full.scaledBitmap != null);
        // The dialog closes once the image is fitted, but its views keep their last values for the
        // checks below.
        assertFalse(dialog.isShowing());
        // 586 bytes of 586
        assertEquals("0 KB", ((TextView) dialog.findViewById(R.id.total)).getText().toString());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressHorizontal)).getProgress());
        // Robolectric's screen is normal mdpi: the wall_small size, 240x240 grown to 960x960 and trimmed
        assertEquals(960, full.targetWidth);
        assertEquals(800, full.targetHeight);
        assertEquals(960, full.scaledBitmap.getWidth());
        assertEquals(800, full.scaledBitmap.getHeight());
    }

    @Test
    public void saveWritesThePngAndAsksTheMediaScanner() {
        main();
        WallpaperFullActivity full = full();
        // Save writes the downloaded image as Dunes.png in the wallpaper folder.
        full.findViewById(R.id.fab_save).performClick();
        File saved = new File(folder, "Dunes.png");
        waitFor(() -> shows(full.getWindow().getDecorView(), "Wallpaper saved to " + saved));
        // The saved file has the 586 bytes the download dialog counted.
        assertEquals(586, saved.length());
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction())
                        && Uri.fromFile(saved).equals(i.getData())));
    }

    @Test
    public void applyCropsTheScaledImageAndSetsIt() {
        main();
        WallpaperFullActivity full = full();
        full.findViewById(R.id.fab_apply).performClick();
        // Apply saves the image, starts the crop screen for a result and finishes the full view.
        waitFor(full::isFinishing);
        ShadowActivity.IntentForResult started = shadowOf(full).getNextStartedActivityForResult();
        assertEquals(6709, started.requestCode);
        Intent crop = started.intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        File output = new File(folder, "Dunes_crop.png");
        assertEquals(Uri.fromFile(new File(folder, "Dunes.png")), crop.getData());
        assertEquals(Uri.fromFile(output), crop.getParcelableExtra("output"));
        // Aspect and maximum size both equal the fitted 960x800 target, so the crop keeps that
        // exact size.
        assertEquals(960, crop.getIntExtra("aspect_x", 0));
        assertEquals(800, crop.getIntExtra("aspect_y", 0));
        assertEquals(960, crop.getIntExtra("max_x", 0));
        assertEquals(800, crop.getIntExtra("max_y", 0));

        // Running the crop screen with the captured intent sets the system wallpaper and returns
        // RESULT_OK.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(output.length() > 0);
        assertEquals(960, systemWallpaper().getWidth());
        assertEquals(800, systemWallpaper().getHeight());
    }

    @Test
    public void aCancelledOrFailedApplyStaysOnTheFullView() throws Exception {
        main();
        WallpaperFullActivity full = full();
        PausedExecutorService background = pauseTasks();
        full.findViewById(R.id.fab_apply).performClick();
        // A cancelled apply must neither finish the full view nor start the crop screen.
        cancel(waitForDialog("Applying wallpaper"), background);
        assertFalse(full.isFinishing());
        assertNull(shadowOf(full).getNextStartedActivityForResult());

        // The wallpaper folder cannot be made: an error, and no crop screen
        folder.getParentFile().mkdirs();
        // A plain file where the Wallpapers folder should be makes creating the folder fail.
        new FileOutputStream(folder).close();
        full.findViewById(R.id.fab_apply).performClick();
        // The executor is still paused from earlier, so the apply task only runs here.
        background.runAll();
        waitFor(() -> shows(full.getWindow().getDecorView(), "The wallpaper could not be saved"));
        assertFalse(full.isFinishing());
        assertNull(shadowOf(full).getNextStartedActivityForResult());
    }

    @Test
    public void theSystemPickerShowsLoadingThenTheListOrRetry() {
        waitFor(() -> WallpaperStore.categories != null);
        // ACTION_SET_WALLPAPER opens MainActivity as a wallpaper picker, which starts on the
        // loading screen.
        Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, pick).setup().get();
        assertTrue(shown(activity) instanceof LoadingFragment);
        assertEquals("Loading", activity.getSupportActionBar().getTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(activity) instanceof WallpaperFragment);
        assertEquals(4, list(activity).getAdapter().getItemCount());

        // With no catalog, the picker's loading screen gives way to the retry screen.
        WallpaperStore.categories = null;
        MainActivity empty = Robolectric.buildActivity(MainActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(empty) instanceof WallpaperRetryFragment);
    }

    @Test
    public void theParserAddsAllOnlyForSeveralCategoriesAndRejectsOtherShapes() throws Exception {
        // org.json accepts unquoted keys and single quotes; a single category gives a list of size
        // 1, with no extra category added.
        ArrayList one = WallpaperJsonParser.parseCategories(new JSONObject(
                "{wallpapers:{category:[{name:'Solo',wallpaper:[{name:'A'}]}]}}"));
        assertEquals(1, one.size());
        Wallpaper a = (Wallpaper) ((WallpaperCategory) one.get(0)).wallpapers.get(0);
        assertEquals("A", a.name);
        // A wallpaper without a url field gets a null url.
        assertNull(a.url);
        // A wallpapers object without a category array, or JSON without a wallpapers root, gives
        // null rather than an empty list.
        assertNull(WallpaperJsonParser.parseCategories(new JSONObject("{wallpapers:{}}")));
        assertNull(WallpaperJsonParser.parseCategories(new JSONObject("{category:[]}")));
    }
}
