/*
 * Subclass of materialdialogs l whose a override only dismisses the f it is given.
 */
package torleria.icons.curve;

final class RetryDialogCallback extends com.afollestad.materialdialogs.l
{

    final MainActivity activity;

    RetryDialogCallback(MainActivity mainactivity)
    {
	activity = mainactivity;
    }

    public final void a(com.afollestad.materialdialogs.f f)
    {
	f.dismiss();
    }
}
