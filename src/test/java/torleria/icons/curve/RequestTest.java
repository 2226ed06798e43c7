/*
 * Checks the icon request flow: listing launcher apps that R.raw.appfilter does not cover,
 * toggling them, zipping the checked ones into a mail, and the contact screen. Before each test,
 * fake launcher apps are installed into Robolectric's package manager and a MainActivity is
 * started. The loaders' static lists are cleared before and after each test, so each one loads
 * afresh. Screens are reached through the drawer, and rows are read only after a frame of layout.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import torleria.icons.curve.fragments.RequestFragment;
import torleria.icons.curve.util.AppFilterLoader;
import torleria.icons.curve.util.LauncherAppLoader;

public class RequestTest extends AppTestSupport {
    /**
     * The snackbar text expected when no activity can take a mail intent.
     */
    private static final String NO_MAIL_APP = "No e-mail app is installed";
    private MainActivity activity;

    @Before
    public void installApps() {
        // Clearing first as well guards against lists left by another test class.
        clearLists();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // This app's own launcher activity (LicenseActivity) is listed too
        shadowOf(pm).setApplicationIcon("torleria.icons.curve", new ColorDrawable(0));
        addLauncherApp(pm, "com.example.notes", "com.example.notes.NotesActivity", "Notes");
        addLauncherApp(pm, "com.example.weather", "com.example.weather.Main", "Weather Now");
        // In R.raw.appfilter: never listed
        addLauncherApp(pm, "com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        // The activity is started after the installs so the loaders see these apps.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Both loaders keep their lists for the process. */
    @After
    public void clearLists() {
        AppFilterLoader.getComponents().clear();
        LauncherAppLoader.getLauncherApps().clear();
    }

    private static void addLauncherApp(PackageManager pm, String pkg, String cls, String label) {
        // Installs the package with its label, registers a launcher ResolveInfo for it and gives
        // it an icon. The label is set on both infos.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.nonLocalizedLabel = label;
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = cls;
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        // Each call adds to the results of the same MAIN/LAUNCHER intent, so the three apps
        // accumulate.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        shadowOf(pm).setApplicationIcon(pkg, new ColorDrawable(0xff0000ff));
    }

    /** Taps the drawer entry and steps the drawer's slide to its end (nothing draws here). */
    private void openDrawerEntry(int id) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
        activity.navigationView.getMenu().performIdentifierAction(id, 0);
        // The same stepping as MainActivityTest's settle: 40 steps of 16 ms.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
    }

    private RecyclerView openRequestList() {
        openDrawerEntry(R.id.navigation_request);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The progress view goes GONE when loading ends. A list read before that may still be
        // empty.
        waitFor(() -> activity.findViewById(R.id.request_progress).getVisibility() == View.GONE);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Without this frame the holder can be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));  // a frame: the list lays out
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows as shown: title, then [x] or [ ] for the box; every row must show an icon. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // A row without a drawable fails the test at that row.
            assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
            rows.add(((TextView) row.findViewById(R.id.app_title)).getText()
                    + (((CheckBox) row.findViewById(R.id.app_checked)).isChecked() ? " [x]" : " [ ]"));
        }
        return rows;
    }

    private boolean showsNote() {
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        // snackbar_text is absent while no snackbar shows, which counts as no note.
        return snackbar != null && NO_MAIL_APP.equals(snackbar.getText().toString());
    }

    @Test
    public void requestListShowsTheUncoveredAppsCheckedAndTogglesThem() {
        RecyclerView list = openRequestList();
        // Calculator is left out because appfilter covers it, and every listed app starts checked.
        assertEquals(List.of("Curve Icons [x]", "Notes [x]", "Weather Now [x]"), rows(list));
        // Each tap on a row toggles its box, and a second tap restores it.
        row(list, 1).performClick();
        assertEquals(List.of("Curve Icons [x]", "Notes [ ]", "Weather Now [x]"), rows(list));
        row(list, 1).performClick();
        assertEquals(List.of("Curve Icons [x]", "Notes [x]", "Weather Now [x]"), rows(list));

        // Opened again: the same list, not loaded twice
        openDrawerEntry(R.id.navigation_sub_contact);
        // The rows keep their boxes as left when the screen is reopened.
        assertEquals(List.of("Curve Icons [x]", "Notes [x]", "Weather Now [x]"), rows(openRequestList()));
    }

    @Test
    public void requestButtonZipsTheCheckedAppsAndOffersToMailThem() throws Exception {
        row(openRequestList(), 0).performClick();  // Curve Icons unchecked
        activity.requestFab.performClick();
        // Runs queued fragment transactions before the dialog is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Getting Icons Ready for Send", shadowOf(progress).getMessage());

        // The zipping finishes off the main thread, so this polls until the chooser starts. By
        // then the progress dialog is dismissed.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"curve.icons@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body lists each checked app as its label, then package/class, then a blank line.
        // Curve Icons is absent because it was unchecked.
        assertEquals("Notes\ncom.example.notes/com.example.notes.NotesActivity\n\n"
                + "Weather Now\ncom.example.weather/com.example.weather.Main\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The zip is named from the device and the OS release, as device-release.zip, in
        // RequestFragment.reportDirectory.
        File zip = new File(RequestFragment.reportDirectory, Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip");
        assertEquals(Uri.fromFile(zip), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        try (ZipFile file = new ZipFile(zip)) {
            List<String> entries = new ArrayList<>();
            Collections.list(file.entries()).forEach(e -> entries.add(e.getName()));
            // appfilter.xml comes first, then one PNG per checked app named from its label in
            // lower case with spaces as underscores: Weather Now gives weather_now.png.
            assertEquals(List.of("appfilter.xml", "notes.png", "weather_now.png"), entries);
            String appFilter = new String(file.getInputStream(file.getEntry("appfilter.xml")).readAllBytes(), "UTF-8");
            // Each component is mapped to its drawable name in the generated appfilter.
            assertTrue(appFilter.contains("<item component=\"ComponentInfo{com.example.weather/com.example.weather.Main}\" drawable=\"weather_now\" />"));
        }

        // Without a mail app the chooser cannot start: a note instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.requestFab.performClick();
        waitFor(this::showsNote);
        // The failed start leaves nothing in the queue of started activities.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactShowsTheAddressAndOpensAMailToIt() {
        openDrawerEntry(R.id.navigation_sub_contact);
        String text = ((TextView) activity.findViewById(R.id.contact_text)).getText().toString();
        // The contact text ends with the address on a line of its own.
        assertTrue(text, text.endsWith("\ncurve.icons@example.com"));
        activity.contactFab.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The fab's intent is a mailto URI to that same address.
        assertEquals("mailto:curve.icons@example.com", mail.getDataString());

        // The same failing start on the contact fab must lead to the same note.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.contactFab.performClick();
        waitFor(this::showsNote);
    }
}
