/*
 * Shows text in DonateActivity's single shared toast. The toast is created with an empty message
 * on first use, and later calls only replace its text, so repeated messages reuse one Toast.
 */
package torleria.icons.curve;

import android.widget.Toast;

final class ShowToastRunnable
    implements Runnable
{

    final DonateActivity activity;
    final String text;

    ShowToastRunnable(DonateActivity donateactivity, String s)
    {
	activity = donateactivity;
	text = s;
    }

    public final void run()
    {
	if (activity.toast == null)
	{
	    activity.toast = Toast.makeText(activity.getApplicationContext(), "", 0);
	}
	activity.toast.setText(text);
	activity.toast.show();
    }
}
