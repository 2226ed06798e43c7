/*
 * Handles cancelling the download dialog: it closes the dialog and asks the image loader reached
 * through the download listener to stop the display task for that holder's image view.
 */
package torleria.icons.curve.adapter;

/**
 * Dialog download cancel callback
 */
final class DownloadCancelCallback extends com.afollestad.materialdialogs.l {


    final WallpaperDownloadListener downloadListener;

    /**
     * Constructor
     *
     * @param downloadListener WallpaperDownloadListener
     */
    DownloadCancelCallback(WallpaperDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void b(com.afollestad.materialdialogs.f dialog) {
        super.b(dialog);
        dialog.dismiss();
        downloadListener.adapterHolder.imageLoader.cancelDisplayTask(downloadListener.adapterHolder.holder.image);
    }
}
