/*
 * Finishes DonateActivity when a dialog it is attached to is dismissed, so closing that dialog
 * also leaves the screen.
 */
package torleria.icons.curve;

import android.content.DialogInterface;

final class DonateDismissListener implements android.content.DialogInterface.OnDismissListener
{

    final DonateActivity activity;

    DonateDismissListener(DonateActivity donateactivity)
    {
	activity = donateactivity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
	activity.finish();
    }
}
