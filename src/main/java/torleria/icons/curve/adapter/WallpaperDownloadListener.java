/*
 * Follows a full-size wallpaper download and chains it into applying the wallpaper. When loading
 * starts, it shows a dialog stored on the adapter, with a DownloadCancelCallback to stop the
 * download. On failure it closes that dialog and shows an error snackbar. On success it stores the
 * bitmap on the adapter, closes the dialog and starts ApplyWallpaperTask. The adapter's dialog
 * field is used in turn by the download step and the apply step.
 */
package torleria.icons.curve.adapter;

import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import torleria.icons.curve.MainActivity;
import torleria.icons.curve.R;

/**
 * UIL Download listener (Wallpaper download status)
 */
final class WallpaperDownloadListener implements ImageLoadingListener {

    /**
     * Gives access to the adapter and the wallpaper item that this download serves.
     */
    final WallLoadListener adapterHolder;

    /**
     * Constructor
     *
     * @param adapterHolder WallLoadListener
     */
    WallpaperDownloadListener(WallLoadListener adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // show download status dialog
        adapterHolder.adapter.dialog = new com.afollestad.materialdialogs.k((adapterHolder.adapter.context))
                .a(adapterHolder.adapter.context.getString(R.string.wallpaper_dialog_downloading))
                .d(adapterHolder.adapter.context.getString(R.string.cancel))
                .e(R.layout.dialog_loading)
                .a(new DownloadCancelCallback(this))
                .f(WallAdapter.getDialogTheme(adapterHolder.adapter))
                .h();

        adapterHolder.adapter.dialog.show();
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The downloading dialog closes, and a snackbar tells of the failure.
        failReason.getType().name();
        adapterHolder.adapter.dialog.dismiss();
        Snackbar.make(MainActivity.currentActivity.findViewById(android.R.id.content),
                R.string.wallpaper_download_error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * The bitmap must be stored before the task starts, because ApplyWallpaperTask sets the
     * wallpaper from the adapter's bitmap field rather than from this argument.
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // set bitmap to adapter
        adapterHolder.adapter.bitmap = bitmap;

        // dismiss status
        adapterHolder.adapter.dialog.dismiss();

        // apply wallpaper
        new ApplyWallpaperTask(adapterHolder.adapter, adapterHolder.adapter.context, adapterHolder.item, view).execute();
    }
}
