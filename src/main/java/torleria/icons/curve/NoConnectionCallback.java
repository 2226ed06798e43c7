package torleria.icons.curve;

/**
 * Closes the full-screen wallpaper activity from the no-connection dialog's button.
 */
final class NoConnectionCallback extends com.afollestad.materialdialogs.l
{

    final WallpaperFullActivity activity;

    NoConnectionCallback(WallpaperFullActivity wallpaperfullactivity)
    {
        activity = wallpaperfullactivity;
    }

    public final void a(com.afollestad.materialdialogs.f f)
    {
        f.dismiss();
        activity.finish();
    }
}
