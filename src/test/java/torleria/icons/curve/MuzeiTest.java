/*
 * Exercises the ArtSource Muzei source and its MuzeiSettings screen against the local wallpaper
 * server. Commands reach ArtSource through run, which drives its IntentService worker thread to
 * the end. Results are read from the source's shared preferences: the published artwork from the
 * state JSON, and the next update time through assertScheduled. Tests set the network type,
 * connection mode and interval themselves. The server's catalog body is reset after each test, so
 * a broken body never carries over.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.doomonafireball.betterpickers.hmspicker.HmsPickerDialogFragment;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.internal.SourceState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;

import torleria.icons.curve.core.wallpaper.WallpaperStore;
import torleria.icons.curve.muzei.ArtSource;
import torleria.icons.curve.muzei.MuzeiPreferences;
import torleria.icons.curve.muzei.MuzeiSettings;

public class MuzeiTest extends AppTestSupport {
    /**
     * One hour in milliseconds, used for intervals and schedule windows.
     */
    private static final long HOUR = 3600_000L;
    /**
     * The key under which a Muzei command intent carries its command id.
     */
    private static final String COMMAND_ID = "com.google.android.apps.muzei.api.extra.COMMAND_ID";
    /**
     * As a class rule the server starts before the first test here and stops after the last.
     */
    @ClassRule
    public static final WallpaperServer server = new WallpaperServer();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreTheCatalog() {
        server.catalog = null;
    }

    /** Has ArtSource handle the command as Muzei sends it; its service thread finishes the work. */
    private SharedPreferences run(Intent command) throws Exception {
        // startCommand hands the intent to the service, which queues it for its worker thread
        // instead of running it on the main looper.
        ServiceController<ArtSource> service = Robolectric.buildService(ArtSource.class, command).create().startCommand(0, 1);
        // The worker's looper is found by its thread name. The isAlive filter skips worker threads
        // left from earlier runs.
        Looper looper = ShadowLooper.getAllLoopers().stream().filter(l -> l.getThread().isAlive()
                && l.getThread().getName().equals("IntentService[ArtSource]")).findFirst().get();
        // Idling that looper processes the queued command on the worker thread.
        shadowOf(looper).idle();
        // destroy quits the worker's looper, and the join waits up to 5 s for the thread to end,
        // so the preferences read below hold its final writes.
        service.destroy();
        looper.getThread().join(5000);
        return app.getSharedPreferences("muzeiartsource_ArtSource", 0);
    }

    private SharedPreferences nextArtwork() throws Exception {
        // Sends HANDLE_COMMAND with command id 1001, the command these tests use to ask for a new
        // artwork.
        return run(new Intent(app, ArtSource.class).setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND")
                .putExtra(COMMAND_ID, 1001));
    }

    private static Artwork artwork(SharedPreferences prefs) throws Exception {
        String state = prefs.getString("state", null);
        // A missing state key means the source never published, so the result is null. A present
        // state may still hold no current artwork.
        return state == null ? null : SourceState.fromJson(new JSONObject(state)).getCurrentArtwork();
    }

    /** The next update is scheduled between min and max ms after start. */
    private static void assertScheduled(SharedPreferences prefs, long start, long min, long max) {
        // A missing key reads as 0, so in becomes hugely negative and the check fails. Worked
        // example for a 2 h interval: scheduled at start + 7,230,000 gives in = 7,230,000, inside
        // [7,200,000, 7,260,000).
        long in = prefs.getLong("scheduled_update_time_millis", 0) - start;
        assertTrue(in + " ms", in >= min && in < max);
    }

    private void connectWifi() {
        // Makes a connected Wi-Fi network the active one. Tests that skip this run on the default
        // network, which they treat as mobile data.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void nextArtworkPublishesACatalogWallpaperAndSchedulesTheNext() throws Exception {
        connectWifi();
        // With a 2 h interval the next update must land 2 h after start, allowing one minute for
        // the run itself.
        MuzeiPreferences.setRefreshInterval(app, 2 * HOUR);
        long start = System.currentTimeMillis();
        SharedPreferences prefs = nextArtwork();
        Artwork artwork = artwork(prefs);
        // The published artwork must match one catalog entry exactly, with the file's key order
        // and spacing, and with thumbUrl and url both equal to its image URI.
        assertTrue(Files.readString(Path.of("stubs/wallpapers/wallpapers.json")).contains("{\"name\": \"" + artwork.getTitle() + "\", \"author\": \"" + artwork.getByline()
                + "\", \"thumbUrl\": \"" + artwork.getImageUri() + "\", \"url\": \"" + artwork.getImageUri() + "\"}"));
        assertScheduled(prefs, start, 2 * HOUR, 2 * HOUR + 60_000);
    }

    @Test
    public void wifiOnlyModeAndWifiOnlyBoxWaitForWifi() throws Exception {
        // Wi-Fi only (the default) on mobile data: nothing now, a retry soon
        long start = System.currentTimeMillis();
        SharedPreferences prefs = nextArtwork();
        assertNull(artwork(prefs));
        // The retry must come within the hour, well before the 3 h default interval.
        assertScheduled(prefs, start, 1, HOUR);
        // Any connection: mobile data will do
        MuzeiPreferences.setConnectionMode(app, 1);
        assertNotNull(artwork(nextArtwork()));

        // Any connection with the Wi-Fi only box ticked: nothing on mobile data, then Wi-Fi will do
        app.getSharedPreferences("muzeiartsource_ArtSource", 0).edit().clear().commit();
        // The box starts unticked, so one click ticks it while the connection mode stays at 1.
        Robolectric.buildActivity(MuzeiSettings.class).setup().get().wifiOnly.performClick();
        start = System.currentTimeMillis();
        prefs = nextArtwork();
        assertNull(artwork(prefs));
        assertScheduled(prefs, start, 1, HOUR);
        connectWifi();
        assertNotNull(artwork(nextArtwork()));
    }

    @Test
    public void catalogThatFailsToParsePublishesNothing() throws Exception {
        MuzeiPreferences.setConnectionMode(app, 1);
        waitFor(() -> WallpaperStore.categories != null);  // the app's own request at start is done
        // "{}" parses as JSON but holds no catalog, and "not json" fails to parse. Each must leave
        // nothing published and a retry within the hour.
        for (String broken : new String[] {"{}", "not json"}) {
            // The server reads this field on every request, so the next fetch of wallpapers.json
            // gets this body.
            server.catalog = broken;
            long start = System.currentTimeMillis();
            SharedPreferences prefs = nextArtwork();
            assertNull(broken, artwork(prefs));
            assertScheduled(prefs, start, 1, HOUR);
        }
    }

    @Test
    public void settingsShowAndStoreTheIntervalAndConnectionMode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();  // the app's own command at start
        MuzeiSettings settings = Robolectric.buildActivity(MuzeiSettings.class).setup().get();
        TextView interval = settings.findViewById(R.id.muzei_interval);
        // The defaults: a 3 h interval, Wi-Fi only, and the box unticked.
        assertEquals("03:00:00", interval.getText().toString());
        assertEquals("Wi-Fi only", settings.connectionText.getText().toString());
        assertFalse(settings.wifiOnly.isChecked());

        interval.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap shows the picker as a dialog fragment tagged hms_dialog once the main looper has
        // run.
        HmsPickerDialogFragment picker = (HmsPickerDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("hms_dialog");
        // 1 h 30 min 15 s is 5,415 s, that is 5,415,000 ms, the start of the schedule window
        // checked below.
        picker.picker.setTime(1, 30, 15);
        picker.getView().findViewById(android.R.id.button1).performClick();
        assertEquals("01:30:15", interval.getText().toString());
        // ArtSource is told to reschedule: the next update after the new interval, no new artwork
        Intent reschedule = shadowOf(settings).getNextStartedService();
        // Command id 1 is the reschedule the settings screen sends after a change.
        assertEquals(1, reschedule.getIntExtra(COMMAND_ID, 0));
        long start = System.currentTimeMillis();
        SharedPreferences prefs = run(reschedule);
        assertNull(artwork(prefs));
        // The window opens at the new interval of 5,415,000 ms and allows one minute of slack.
        assertScheduled(prefs, start, 5415_000, 5415_000 + 60_000);

        // Each tap on the connection text switches the mode and sends another reschedule command.
        settings.connectionText.performClick();
        assertEquals("Wi-Fi and mobile data", settings.connectionText.getText().toString());
        assertEquals(1, shadowOf(settings).getNextStartedService().getIntExtra(COMMAND_ID, 0));
        // The Wi-Fi only box is ticked on its own, apart from the connection mode just set.
        settings.wifiOnly.performClick();
        assertTrue(settings.wifiOnly.isChecked());
    }

    /** Shows home and taps its first card, the Muzei card; returns the card's title. */
    private String tapMuzeiCard(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The holder is null if the list has not laid out position 0.
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        card.performClick();
        return ((TextView) card.findViewById(R.id.txtSmallTitle)).getText().toString();
    }

    @Test
    public void homeCardOffersMuzeiOrItsSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Download Muzei", tapMuzeiCard(activity));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Without Muzei installed, the card opens the store listing for Muzei's package.
        assertEquals("https://play.google.com/store/apps/details?id=net.nurik.roman.muzei", store.getDataString());

        PackageInfo muzei = new PackageInfo();
        muzei.packageName = "net.nurik.roman.muzei";
        // A package with Muzei's name is all the card needs. A fresh activity is built so the card
        // is created with the package present.
        shadowOf(app.getPackageManager()).installPackage(muzei);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Muzei Settings", tapMuzeiCard(activity));
        assertEquals(MuzeiSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
