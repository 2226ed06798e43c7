package torleria.icons.curve;

/**
 * Cancel handler of the apply dialog; it dismisses the task's dialog and cancels the task, so the
 * crop screen does not open.
 */
final class WallpaperApplyCallback extends com.afollestad.materialdialogs.l
{

    final WallpaperCropTask task;

    WallpaperApplyCallback(WallpaperCropTask wallpapercroptask)
    {
	task = wallpapercroptask;
    }

    public final void b(com.afollestad.materialdialogs.f f)
    {
	super.b(f);
	task.dialog.dismiss();
	task.cancel(true);
    }
}
