/*
 * Receives the result of consuming a donation purchase for DonateActivity. Nothing happens once
 * the activity's billingHelper is null. On success it builds a thank-you Snackbar and finishes the
 * activity; on failure it shows a toast that includes the IabResult text.
 */
package torleria.icons.curve;

import android.support.design.widget.Snackbar;

final class DonateConsumeListener
    implements torleria.icons.curve.util.billing.OnConsumeFinishedListener
{

    final DonateActivity activity;

    DonateConsumeListener(DonateActivity donateactivity)
    {
	activity = donateactivity;
    }

    public final void onConsumeFinished(torleria.icons.curve.util.billing.IabResult iabresult)
    {
	if (activity.billingHelper == null)
	{
	    return;
	}
	if (iabresult.isSuccess())
	{
	    Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.donate_thankyou), -1);
	    activity.finish();
	    return;
	} else
	{
	    activity.showToast((new StringBuilder()).append("Error while consuming: ").append(iabresult).toString());
	    return;
	}
    }
}
