package torleria.icons.curve.adapter;

/**
 * Dialog on cancel Callback
 */
final class ApplyCancelCallback extends com.afollestad.materialdialogs.l {

    final ApplyWallpaperTask task;

    /**
     * Constructor
     *
     * @param task ApplyWallpaperTask
     */
    ApplyCancelCallback(ApplyWallpaperTask task) {
        this.task = task;
    }


    @Override
    public final void b(com.afollestad.materialdialogs.f dialog) {
        // Only closes the dialog. The task keeps running and will still set the wallpaper.
        super.b(dialog);
        dialog.dismiss();
    }
}
