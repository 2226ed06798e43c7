/*
 * Its a callback maps chosen positions 0 to 3 onto startPurchase 1 to 4 on DonateActivity; other
 * positions start nothing, and it always returns true.
 */
package torleria.icons.curve;

final class DonateOptionListener
    implements com.afollestad.materialdialogs.q
{

    final DonateActivity activity;

    DonateOptionListener(DonateActivity donateactivity)
    {
	activity = donateactivity;
    }

    public final boolean a(com.afollestad.materialdialogs.f f, int i)
    {
	if (i == 0)
	{
	    activity.startPurchase(1);
	}
	if (i == 1)
	{
	    activity.startPurchase(2);
	}
	if (i == 2)
	{
	    activity.startPurchase(3);
	}
	if (i == 3)
	{
	    activity.startPurchase(4);
	}
	return true;
    }
}
