/*
 * Callback for LicenseActivity. When wantsRedirect is set, its a override runs the license check
 * on the UI thread through LicenseRunnable. Otherwise it opens the app's market details page,
 * built from the package name, and finishes the activity. Its b override only finishes the
 * activity.
 */
package torleria.icons.curve;

import android.content.Intent;
import android.net.Uri;

final class LicenseDialogCallback extends com.afollestad.materialdialogs.l
{

    final LicenseActivity activity;
    final boolean wantsRedirect;

    LicenseDialogCallback(LicenseActivity licenseactivity, boolean flag)
    {
	activity = licenseactivity;
	wantsRedirect = flag;
    }

    public final void a(com.afollestad.materialdialogs.f f)
    {
	if (wantsRedirect)
	{
	    activity.runOnUiThread(new LicenseRunnable(this));
	    return;
	} else
	{
	    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("http://market.android.com/details?id=").append(activity.getPackageName()).toString()));
	    activity.startActivity(intent);
	    activity.finish();
	    return;
	}
    }

    public final void b(com.afollestad.materialdialogs.f f)
    {
	activity.finish();
    }
}
