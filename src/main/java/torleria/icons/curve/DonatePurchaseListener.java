/*
 * Handles the end of in-app billing setup for DonateActivity. A failed setup shows the
 * in_app_bill_error string in a Snackbar over the activity's content view and stops there.
 */
package torleria.icons.curve;

import android.support.design.widget.Snackbar;

final class DonatePurchaseListener
    implements torleria.icons.curve.util.billing.OnIabSetupFinishedListener
{

    final DonateActivity activity;

    DonatePurchaseListener(DonateActivity donateactivity)
    {
	activity = donateactivity;
    }

    public final void onIabSetupFinished(torleria.icons.curve.util.billing.IabResult iabresult)
    {
	String tag = activity.tag;
	if (!iabresult.isSuccess())
	{
	    Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), activity.getString(R.string.in_app_bill_error), 0).show();
	    return;
	}
	if (activity.billingHelper == null)
	{
	}
    }
}
