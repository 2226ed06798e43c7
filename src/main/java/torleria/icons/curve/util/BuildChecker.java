/*
 * Compares the installed versionCode with the one last stored under "Build Number". When the
 * installed code is higher it stores that code and returns 0; otherwise it returns 1.
 */
package torleria.icons.curve.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;

public final class BuildChecker extends Activity {
    private static Context appContext;

    public static int checkBuildUpdated(Context context, SharedPreferences prefs) {

        appContext = context;

        int versionCode = 0;
        // With nothing stored the baseline is 1. A first run with versionCode 1 returns 1, and one
        // with versionCode 5 stores 5 and returns 0.
        int lastBuild = prefs.getInt("Build Number", 1);
        int currentBuild = -1;

        final PackageManager packageManager = appContext.getPackageManager();
        if (packageManager != null) {
            try {
                versionCode = packageManager
                        .getPackageInfo(appContext.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // On lookup failure versionCode stays 0, below the default baseline of 1, so
                // nothing is stored and the method returns 1.
                e.printStackTrace();
                Crashlytics.getInstance().core.logException(e);
            }
        }

        currentBuild = versionCode;

        if (currentBuild > lastBuild) {
            final SharedPreferences.Editor sharedPrefEditor = prefs.edit();
            sharedPrefEditor.putInt("Build Number", currentBuild);
            sharedPrefEditor.apply();
            return 0;
        } else {
            return 1;
        }
    }

}
