/*
 * Click listener that finishes the WallpaperFullActivity it was built with, whatever view was
 * clicked.
 */
package torleria.icons.curve;

import android.view.View;

final class CloseActivityClickListener
    implements android.view.View.OnClickListener
{

    final WallpaperFullActivity activity;

    CloseActivityClickListener(WallpaperFullActivity wallpaperfullactivity)
    {
	activity = wallpaperfullactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
