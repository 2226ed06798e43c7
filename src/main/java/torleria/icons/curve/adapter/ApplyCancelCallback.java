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
        // Closes the dialog and cancels the task: a wallpaper not yet being set stays as it was,
        // and no success message follows.
        super.b(dialog);
        dialog.dismiss();
        task.cancel(true);
    }
}
