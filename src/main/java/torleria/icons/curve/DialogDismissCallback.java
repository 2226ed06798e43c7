/*
 * Subclass of materialdialogs l whose a override dismisses the f it receives; it holds a
 * MainActivity.
 */
package torleria.icons.curve;

final class DialogDismissCallback extends com.afollestad.materialdialogs.l
{

    final MainActivity activity;

    DialogDismissCallback(MainActivity mainactivity)
    {
	activity = mainactivity;
    }

    public final void a(com.afollestad.materialdialogs.f f)
    {
	f.dismiss();
    }
}
