/*
 * Covers the launcher list, the per-launcher apply screen and LauncherUtils.applyIconTheme.
 * install registers a package with the package manager's shadow, which is what separates an
 * installed launcher from an absent one in these tests. openApply starts ApplyActivity with the
 * same name and installed extras that a tapped list row sends. Apply and download taps are checked
 * by the intent they start and by the last analytics hit recorded on the APP tracker;
 * AppTestSupport clears the analytics singleton after each test, so hits never carry over from one
 * test to the next.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import torleria.icons.curve.fragments.LauncherListFragment;
import torleria.icons.curve.util.LauncherUtils;

public class LauncherTest extends AppTestSupport {
    /**
     * Position of this launcher in launcher_titles; the row checks depend on this index matching
     * the array.
     */
    private static final int NOVA = 15;
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Only the package name is filled in; the tests need nothing more than the package being
        // found.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The last analytics event, as category/action/label. */
    private static String lastEvent() {
        // hits is read from its end, so the newest event is the last element; an empty list throws
        // here.
        List<Map<String, String>> hits = AnalyticsTrackers.getInstance().getTracker(ItemType.APP).hits;
        Map<String, String> hit = hits.get(hits.size() - 1);
        // &ec, &ea and &el are the Measurement Protocol keys for event category, action and label,
        // so applying a launcher reads as Apply/launcher/<name>.
        return hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el");
    }

    private static String firstCardTitle(ApplyActivity activity) {
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        // The apply screen is expected to build five cards, and the first card's title tells
        // installed from not installed.
        assertEquals(5, cards.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // relies on card 0 being on screen after setup.
        return ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle)).getText().toString();
    }

    private static void assertAppliedToNova(Intent intent) {
        // The apply intent targets the launcher's package with its theme action and names this app
        // as the theme package.
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", intent.getAction());
        assertEquals("com.teslacoilsw.launcher", intent.getPackage());
        assertEquals("torleria.icons.curve", intent.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));
    }

    private static ApplyActivity openApply(String name, boolean installed) {
        // These extra keys match the ones the list row puts on its intent, checked in the list
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class)
                .putExtra("extra_name", name).putExtra("extra_installed", installed);
        return Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
    }

    /** Binds the row of the launcher at this position of launcher_titles. */
    private static View row(RecyclerView list, int position) {
        // Builds and binds a holder by hand with view type 0 instead of reading laid-out children,
        // so rows beyond the screen can be checked.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    @Test
    public void listShowsEveryLauncherAndAppliesToAnInstalledOne() {
        install("com.teslacoilsw.launcher");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.replaceFragment(new LauncherListFragment(), "launcher", true, 1, activity.getString(R.string.drawer_launcher));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // All 22 launchers are listed, whether installed or not.
        assertEquals(22, list.getAdapter().getItemCount());
        // Action Launcher is not installed: no apply button
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.apply).getVisibility());

        View nova = row(list, NOVA);
        TextView title = nova.findViewById(R.id.launcher_title);
        // The launcher's own color resource must tint both the title text and the card header.
        int color = activity.getResources().getColor(R.color.Nova);
        assertEquals("Nova", title.getText().toString());
        assertEquals(color, title.getCurrentTextColor());
        assertEquals(color, ((ColorDrawable) nova.findViewById(R.id.card_header).getBackground()).getColor());
        ImageView icon = nova.findViewById(R.id.launcher_icon);
        assertEquals(R.drawable.launcher_nova, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // On an installed launcher the apply button starts the apply intent at once and records an
        // Apply event.
        nova.findViewById(R.id.apply).performClick();
        assertAppliedToNova(shadowOf(activity).getNextStartedActivity());
        assertEquals("Apply/launcher/Nova", lastEvent());
        // Tapping the row opens its apply screen
        nova.performClick();
        // The apply intent was already taken off the queue, so the next started intent is the one
        // from the row tap.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Nova", open.getStringExtra("extra_name"));
        // The default of false would hide a missing extra, so reading true shows the row passed
        // its installed state on.
        assertTrue(open.getBooleanExtra("extra_installed", false));
    }

    @Test
    public void applyScreenShowsTheLauncherCardsAndAppliesWhenInstalled() {
        install("com.teslacoilsw.launcher");
        ApplyActivity activity = openApply("Nova", true);
        ImageView backdrop = activity.findViewById(R.id.backdrop);
        // The backdrop shows the same launcher drawable as the list row.
        assertEquals(R.drawable.launcher_nova, shadowOf(backdrop.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.launcher_installed), firstCardTitle(activity));
        // fab1 applies when the launcher is installed and leads to its store page otherwise.
        activity.findViewById(R.id.fab1).performClick();
        assertAppliedToNova(shadowOf(activity).getNextStartedActivity());
        // Up closes the screen
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notInstalledLauncherOpensItsStorePageOrExplainsCm12() {
        // No install() here, so the package is absent and the card and button switch to the
        // not-installed form.
        ApplyActivity activity = openApply("Nova", false);
        assertEquals(activity.getString(R.string.launcher_notinstalled), firstCardTitle(activity));
        activity.findViewById(R.id.fab1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is the launcher's details page with its package as the id parameter, and
        // the tap records a Download event.
        assertEquals("https://play.google.com/store/apps/details?id=com.teslacoilsw.launcher", store.getDataString());
        assertEquals("Download/launcher/Nova", lastEvent());

        // CM12 cannot be had from the store: a dialog says why
        activity = openApply("CM12", false);
        activity.findViewById(R.id.fab1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.launcher_na), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.launcher_na_cm12), shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        // Listed as installed, then removed before apply: nothing to open, and no crash
        activity = openApply("Action", true);
        activity.findViewById(R.id.fab1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownLauncherNameOnlyRecordsTheEvent() {
        Application app = RuntimeEnvironment.getApplication();
        // A name not in the launcher list starts nothing and broadcasts nothing, yet the Apply
        // event is still sent with the name as label.
        LauncherUtils.applyIconTheme(app, "Nova Prime");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Broadcasts are checked as well as started activities, covering either way an apply could
        // be sent.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals("Apply/launcher/Nova Prime", lastEvent());
    }
}
