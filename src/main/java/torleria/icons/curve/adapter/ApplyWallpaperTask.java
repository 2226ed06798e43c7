package torleria.icons.curve.adapter;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import torleria.icons.curve.MainActivity;
import torleria.icons.curve.R;
import torleria.icons.curve.core.wallpaper.Wallpaper;

import java.io.IOException;

/**
 * Async Task for applying wallpaper
 */
final class ApplyWallpaperTask extends AsyncTask {

    /**
     * Sets adapter.bitmap as the system wallpaper off the main thread, with a progress dialog on
     * screen.
     */
    final WallAdapter adapter;
    Wallpaper wallpaper;
    Context context;
    View view;

    /**
     * Constructor
     *
     * @param adapter  WallAdapter
     * @param context  Activity Context
     * @param wallpaper Wallpaper Data
     * @param view     Wallpaper item view
     */
    public ApplyWallpaperTask(WallAdapter adapter, Context context, Wallpaper wallpaper, View view) {
        this.adapter = adapter;
        this.context = context;
        this.wallpaper = wallpaper;
        this.view = view;
    }

    @Override
    protected final void onPreExecute() {
        // The dialog is stored on the adapter, which replaces any earlier dialog there.
        adapter.dialog = new com.afollestad.materialdialogs.k(adapter.context)
                .a(adapter.context.getString(R.string.wallpaper_dialog_apply))
                .d(adapter.context.getString(R.string.cancel))
                .e(R.layout.dialog_loading)
                .a(new ApplyCancelCallback(this))
                .f(WallAdapter.getDialogTheme(adapter))
                .h();

        adapter.dialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return applyWallpaper();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The dialog is dismissed, and the snackbar tells whether the wallpaper was set.
        adapter.dialog.dismiss();

        Snackbar
                .make(MainActivity.currentActivity.getWindow().getDecorView().findViewById(android.R.id.content).findViewById(android.R.id.content),
                        result == null ? "Wallpaper " + wallpaper.name + " has been applied"
                                : adapter.context.getString(R.string.wallpaper_apply_error),
                        Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Apply Wallpaper
     *
     * @return the error, or null once the wallpaper is set
     */
    private IOException applyWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.currentActivity);

        try {
            // adapter.bitmap must already be set by the download listener.
            wallpaperManager.setBitmap(adapter.bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is passed on to an error reporter, and to onPostExecute.
            Crashlytics.getInstance().core.logException(e);
            return e;
        }

        return null;
    }
}
