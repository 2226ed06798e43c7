/*
 * Each click starts a fresh WallpaperCropTask for the WallpaperFullActivity, since an AsyncTask
 * can be executed only once.
 */
package torleria.icons.curve;

import android.view.View;

final class WallpaperApplyClickListener implements android.view.View.OnClickListener
{

    final WallpaperFullActivity activity;

    WallpaperApplyClickListener(WallpaperFullActivity wallpaperfullactivity)
    {
	activity = wallpaperfullactivity;
    }

    public final void onClick(View view)
    {
        new WallpaperCropTask(activity).execute(new Void[0]);
    }
}
