/*
 * Helpers for handing this icon pack to a home-screen app. getInstallStatus turns a PackageManager
 * lookup into a localized installed or not-installed string. applyIconTheme sends an analytics
 * event, then compares the given name with the launcher_* string resources in order. On the first
 * match it sends the request that app expects: an activity intent, a broadcast, or a broadcast
 * followed by the app's launch intent. Most requests carry this package's name in an extra whose
 * key differs per target.
 */
package torleria.icons.curve.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.HitBuilders;

import torleria.icons.curve.AnalyticsTrackers;
import torleria.icons.curve.ItemType;
import torleria.icons.curve.R;

public final class LauncherUtils {
    /**
     * Overwritten by each getInstallStatus call.
     */
    public static Context appContext;

    public static String getInstallStatus(Context context, String packageName) {
        appContext = context;
        final PackageManager packageManager = appContext.getPackageManager();
        if (null != packageManager) {
            try {
                // Only whether the lookup throws matters; the returned PackageInfo is discarded.
                packageManager
                        .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return context.getResources().getString(R.string.installed);
            } catch (PackageManager.NameNotFoundException e) {
                return context.getResources().getString(R.string.notinstalled);
            }
        }
        // Without a PackageManager no lookup is made, and the package is reported as installed.
        return context.getResources().getString(R.string.installed);
    }

    public static void applyIconTheme(Context context, String launcher) {

        // The event is sent before matching, so a name that matches no branch is still recorded
        // with its label.
        AnalyticsTrackers.getInstance().getTracker(ItemType.APP).send(new HitBuilders.EventBuilder("Apply", "launcher")
                .setLabel(launcher)
                .build());

        // Matching uses exact, case-sensitive equals on the resource strings. A name with no match
        // does nothing further.
        if (launcher.equals(context.getString(R.string.launcher_action))) {
            // Opens that launcher through its own launch intent, with this package passed as an
            // extra. There is none once the launcher is gone.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.actionlauncher.playstore");
            if (launchIntent != null) {
                launchIntent.putExtra("apply_icon_pack", context.getPackageName());
                context.startActivity(launchIntent);
            }
        } else if (launcher.equals(context.getString(R.string.launcher_adw))) {
            // An implicit activity intent carries the package as the theme name;
            // FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
            Intent i = new Intent("org.adw.launcher.SET_THEME");
            i.putExtra("org.adw.launcher.theme.NAME", context.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_adwex))) {
            // Uses the same action and extra as the launcher_adw branch but without
            // FLAG_ACTIVITY_NEW_TASK, so the context has to be an Activity.
            Intent i = new Intent("org.adw.launcher.SET_THEME");
            i.putExtra("org.adw.launcher.theme.NAME", context.getPackageName());
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_apex))) {
            // Like the other implicit startActivity calls here, this throws
            // ActivityNotFoundException to the caller when no installed app handles the action.
            Intent i = new Intent("com.anddoes.launcher.SET_THEME");
            i.putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", context.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_atom))) {
            Intent i = new Intent("com.dlto.atom.launcher.intent.action.ACTION_VIEW_THEME_SETTINGS");
            // setPackage limits resolution to that one package, so no other app can answer the
            // action.
            i.setPackage("com.dlto.atom.launcher");
            i.putExtra("packageName", context.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_aviate))) {
            Intent i = new Intent("com.tul.aviate.SET_THEME");
            i.putExtra("THEME_PACKAGE", context.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_cm12))) {
            // An explicit component opens that exact activity with no chooser and passes the
            // package as pkgName.
            Intent i = new Intent("android.intent.action.MAIN");
            i.setComponent(new ComponentName("org.cyanogenmod.theme.chooser", "org.cyanogenmod.theme.chooser.ChooserActivity"
            ));

            i.putExtra("pkgName", context.getPackageName());
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_go))) {
            // The launch intent is fetched first and is null when the package is absent. The
            // broadcast is sent either way, and the app is opened only if it is installed.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.gau.go.launcherex");

            Intent i = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction");
            i.putExtra("type", 1);
            i.putExtra("pkgname", context.getPackageName());
            context.sendBroadcast(i);

            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }

        } else if (launcher.equals(context.getString(R.string.launcher_inspire))) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.bam.android.inspirelauncher");

            // Follows the same broadcast-then-open pattern as the launcher_go branch, with the
            // package under icon_pack_name.
            Intent i = new Intent("com.bam.android.inspirelauncher.action.ACTION_SET_THEME");
            i.putExtra("icon_pack_name", context.getPackageName());
            context.sendBroadcast(i);

            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }

        } else if (launcher.equals(context.getString(R.string.launcher_kk))) {


            // Sends both the package and this app's display name.
            Intent launcherIntent = new Intent("com.kk.launcher.APPLY_ICON_THEME");

            launcherIntent.putExtra("com.kk.launcher.theme.EXTRA_PKG", context.getPackageName());
            launcherIntent.putExtra("com.kk.launcher.theme.EXTRA_NAME", context.getString(R.string.app_name));

            // Started without FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity.
            context.startActivity(launcherIntent);

        } else if (launcher.equals(context.getString(R.string.launcher_lucid))) {
            // launcher_lucid and launcher_lucidpro send the identical request, as do
            // launcher_smart and launcher_smartpro.
            Intent i = new Intent("com.powerpoint45.action.APPLY_THEME");
            i.putExtra("icontheme", context.getPackageName());
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_lucidpro))) {
            Intent i = new Intent("com.powerpoint45.action.APPLY_THEME");
            i.putExtra("icontheme", context.getPackageName());
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_next))) {

            // Opens the target's theme activity by explicit component; no package extra is passed.
            Intent i = new Intent("android.intent.action.MAIN");
            i.setComponent(new ComponentName("com.gtp.nextlauncher", "com.gtp.nextlauncher.themeManager.ThemeManageActivity"
            ));
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_nine))) {
            // Sends only a broadcast, with launch set to true, and starts no activity here.
            // launcher_ninepro sends the same.
            Intent i = new Intent("com.gridappsinc.launcher.action.THEME");
            i.putExtra("iconpkg", context.getPackageName());
            i.putExtra("launch", true);
            context.sendBroadcast(i);

        } else if (launcher.equals(context.getString(R.string.launcher_ninepro))) {
            Intent i = new Intent("com.gridappsinc.launcher.action.THEME");
            i.putExtra("iconpkg", context.getPackageName());
            i.putExtra("launch", true);
            context.sendBroadcast(i);

        } else if (launcher.equals(context.getString(R.string.launcher_nova))) {
            // The intent is restricted to the target package and carries the theme type "GO"
            // alongside the package, with FLAG_ACTIVITY_NEW_TASK.
            Intent launcherIntent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME");
            launcherIntent.setPackage("com.teslacoilsw.launcher");
            launcherIntent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO");
            launcherIntent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", context.getPackageName());
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launcherIntent);

        } else if (launcher.equals(context.getString(R.string.launcher_solo))) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("home.solo.launcher.free");
            // The broadcast carries the package and the app name; the launch intent follows if the
            // package is installed.
            Intent i = new Intent("home.solo.launcher.free.APPLY_THEME");
            i.putExtra("EXTRA_PACKAGENAME", context.getPackageName());
            i.putExtra("EXTRA_THEMENAME", context.getString(R.string.app_name));
            context.sendBroadcast(i);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }

        } else if (launcher.equals(context.getString(R.string.launcher_smart))) {
            Intent i = new Intent("ginlemon.smartlauncher.setGSLTHEME");
            i.putExtra("package", context.getPackageName());
            // There is no FLAG_ACTIVITY_NEW_TASK here either, so an Activity context is required.
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_smartpro))) {
            Intent i = new Intent("ginlemon.smartlauncher.setGSLTHEME");
            i.putExtra("package", context.getPackageName());
            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_themer))) {
            // ACTION_MAIN with CATEGORY_LAUNCHER, restricted to one package, opens that app's
            // launcher activity; nothing in the intent identifies this pack.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setPackage("com.mycolorscreen.themer");

            context.startActivity(i);

        } else if (launcher.equals(context.getString(R.string.launcher_tsf))) {

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tsf.shell");

            // An explicit-component MAIN intent is broadcast, then the app is opened through its
            // launch intent when there is one.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setComponent(new ComponentName("com.tsf.shell", "com.tsf.shell.ShellActivity"));
            context.sendBroadcast(i);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }


        } else if (launcher.equals(context.getString(R.string.launcher_unicon))) {

            // Opens the target's launcher activity the same way as the launcher_themer branch.
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setPackage("sg.ruqqq.IconThemer");
            context.startActivity(launchIntent);
        }

    }
}
