/*
 * Subclass of materialdialogs l whose b override dismisses the f passed to it; ApplyClickListener
 * attaches it.
 */
package torleria.icons.curve;

final class ApplyDismissCallback extends com.afollestad.materialdialogs.l
{

    final ApplyClickListener applyClick;

    ApplyDismissCallback(ApplyClickListener applyclicklistener)
    {
	applyClick = applyclicklistener;
    }

    public final void b(com.afollestad.materialdialogs.f f)
    {
	f.dismiss();
    }
}
