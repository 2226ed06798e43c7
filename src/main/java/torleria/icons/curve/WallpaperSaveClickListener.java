/*
 * Each click starts its own thread. The folder, file name and source URL all come from the
 * WallpaperFullActivity fields wallpaperFile and wallpaperData. Copy errors are printed and sent
 * to Crashlytics, and the scan broadcast is sent whether or not the copy worked.
 */
package torleria.icons.curve;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the wallpaper into wallpaperFile as a PNG named after the wallpaper, then asks the media
 * scanner to index it (the folder, before KitKat).
 */
final class WallpaperSaveClickListener implements android.view.View.OnClickListener
{

    final WallpaperFullActivity activity;

    WallpaperSaveClickListener(WallpaperFullActivity wallpaperfullactivity)
    {
	activity = wallpaperfullactivity;
    }

    public final void onClick(View view)
    {
        // The copy may download the wallpaper again, which Android allows only off the main thread
        new Thread(new Runnable() {
            public void run() {
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // output stream throws and the catch below logs it.
                if (!activity.wallpaperFile.exists())
                {
                    activity.wallpaperFile.mkdirs();
                }
                File target = new File(activity.wallpaperFile, (new StringBuilder()).append(activity.wallpaperData.name).append(".png").toString());
                // The earlier file is deleted before any input is opened, so if the copy then
                // fails, the old save is gone too.
                if (target.exists())
                {
                    target.delete();
                }
                try
                {
                    String.valueOf(activity.targetWidth);
                    String.valueOf(activity.targetHeight);
                    // Prefer the image loader's disk cache, download again otherwise
                    InputStream inputstream;
                    // get may return null or a file that has since left the disk; both cases take
                    // the download branch.
                    File file = ImageLoader.getInstance().getDiskCache().get(activity.wallpaperData.url);
                    if (file != null && file.exists())
                    {
                        inputstream = new FileInputStream(file);
                    } else
                    {
                        inputstream = new BaseImageDownloader(activity).getStream(activity.wallpaperData.url, null);
                    }
                    // A null stream skips the copy and the Snackbar without any error report, but
                    // the media broadcast below still runs.
                    if (inputstream != null)
                    {
                        try
                        {
                            // The nested finally blocks close the output first and then the input,
                            // even when the copy throws.
                            OutputStream outputstream = new FileOutputStream(target);
                            try
                            {
                                IoUtils.copyStream(inputstream, outputstream, null);
                                // The Snackbar is posted to the UI thread because views are
                                // touched only there; it appears only when the copy finished
                                // without an exception.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Snackbar.make(activity.getWindow().findViewById(android.R.id.content), (new StringBuilder()).append(activity.getString(R.string.wallpaper_toast_saved)).append(target.toString()).toString(), 0).show();
                                    }
                                });
                            }
                            finally
                            {
                                outputstream.close();
                            }
                        }
                        finally
                        {
                            inputstream.close();
                        }
                    }
                }
                catch (IOException | NullPointerException exception)
                {
                    // Both IOException and NullPointerException end up here; after logging, the
                    // thread goes on to the media broadcast.
                    exception.printStackTrace();
                    Crashlytics.getInstance().core.logException(exception);
                }
                // Let the media store pick up the saved wallpaper
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    Intent intent = new Intent("android.intent.action.MEDIA_MOUNTED");
                    intent.setData(Uri.parse((new StringBuilder()).append("file://").append(activity.wallpaperFile.toString()).toString()));
                    activity.sendBroadcast(intent);
                } else
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    // The two checks split at API 18 and 19, so exactly one broadcast is sent on
                    // any version; the URI is built from the absolute target path.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.parse((new StringBuilder()).append("file://").append(target.toString()).toString()));
                    activity.sendBroadcast(intent);
                    return;
                }
            }
        }).start();
    }
}
