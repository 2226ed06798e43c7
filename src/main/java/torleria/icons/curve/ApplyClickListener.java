/*
 * Handles a click for ApplyActivity in three ways. If the launcher is installed, LauncherUtils
 * applies the icon theme to it by name. The launcher named by the launcher_cm12 string gets the
 * launcher_na texts in a notice whose callback is an ApplyDismissCallback. Any other launcher is
 * sent to the analytics tracker as a Download event labelled with its name, then opened on its
 * store details page, which is built from packageName.
 */
package torleria.icons.curve;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;

import torleria.icons.curve.util.LauncherUtils;

final class ApplyClickListener implements android.view.View.OnClickListener
{

    final ApplyActivity activity;

    ApplyClickListener(ApplyActivity applyactivity)
    {
	activity = applyactivity;
    }

    public final void onClick(View view)
    {
	if (activity.installed)
	{
	    LauncherUtils.applyIconTheme(activity, activity.appName);
	    return;
	}
	// The match is by display name, so it follows whatever the launcher_cm12 resource holds.
	if (activity.appName.equals(activity.getString(R.string.launcher_cm12)))
	{
	    (new com.afollestad.materialdialogs.k(activity)).a(activity.getString(R.string.launcher_na)).b(R.string.launcher_na_cm12).f(ApplyActivity.getDialogTheme(activity)).d(R.string.okay).a(new ApplyDismissCallback(this)).h().show();
	    return;
	} else
	{
	    AnalyticsTrackers.getInstance().getTracker(ItemType.APP).send((new HitBuilders.EventBuilder("Download", "launcher")).setLabel(activity.appName).build());
	    Intent intent = (new Intent("android.intent.action.VIEW")).setData(Uri.parse((new StringBuilder()).append("https://play.google.com/store/apps/details?id=").append(activity.packageName).toString()));
	    activity.startActivity(intent);
	    return;
	}
    }
}
