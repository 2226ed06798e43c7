/*
 * Builds a static list of AppItems for launchable activities whose "package/activity" key is
 * absent from AppFilterLoader's components, kept in application-label order. loadAppFilter has to
 * run first, or every launchable activity is kept. Each call appends without clearing the list.
 */
package torleria.icons.curve.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import torleria.icons.curve.adapter.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LauncherAppLoader {

    /**
     * Filled only by loadLauncherApps and handed out as is by getLauncherApps.
     */
    final static ArrayList launcherApps = new ArrayList();

    public static void loadLauncherApps(Context context) {

        ArrayList components = AppFilterLoader.getComponents();
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List launchActivities = packageManager.queryIntentActivities(intent, 0);

        // Sorting before filtering keeps the added items in label order.
        Collections.sort(launchActivities, new LabelComparator(packageManager));

        for (Object lActivity1 : launchActivities) {
            ResolveInfo lActivity = (ResolveInfo) lActivity1;
            if (lActivity.activityInfo.packageName.equals(context.getPackageName())) {

            }
        }

        if (launchActivities == null || launchActivities.isEmpty()) {

        } else {
            // Any exception ends the loop, and the items added before it stay in the list.
            try {
                for (Object launchActivity : launchActivities) {
                    // The key has the same form AppFilterLoader builds, such as
                    // "com.a/com.a.Main".
                    final ResolveInfo ri = (ResolveInfo) launchActivity;

                    // only apps not yet covered by the app filter are collected
                    if (components.contains(ri.activityInfo.packageName + "/" + ri.activityInfo.name)) {

                    } else {

                        String displayName = ri.loadLabel(packageManager).toString();
                        String app_package = ri.activityInfo.packageName;
                        String app_activity_name = ri.activityInfo.name;
                        // Uses the application's icon rather than the activity's. A package that
                        // cannot be found throws into the catch below.
                        Drawable app_icon = packageManager
                                .getApplicationIcon(app_package);
                        AppItem appItem = new AppItem(displayName, app_package,
                                app_activity_name, app_icon);
                        launcherApps.add(appItem);

                    }

                }

            } catch (Exception e) {
            }
        }

    }

    public static ArrayList getLauncherApps() {
        return launcherApps;
    }

}
