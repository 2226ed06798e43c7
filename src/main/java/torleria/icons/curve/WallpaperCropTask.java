/*
 * AsyncTask that prepares the current wallpaper for cropping. onPreExecute shows a dialog whose
 * callback is a WallpaperApplyCallback. doInBackground writes the activity's scaledBitmap as a PNG
 * and returns the source and crop file URIs. onPostExecute dismisses the dialog, starts
 * CropImageActivity with those URIs and the target size, and finishes WallpaperFullActivity. The
 * size reaches the crop intent through the static WallpaperSize fields, which the background step
 * sets.
 */
package torleria.icons.curve;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.crashlytics.android.Crashlytics;

import torleria.icons.curve.core.wallpaper.WallpaperSize;
import torleria.icons.curve.core.wallpaper.crop.CropImageActivity;
import torleria.icons.curve.core.wallpaper.crop.CropIntentBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

final class WallpaperCropTask extends AsyncTask
{

    /**
     * Set in onPreExecute and dismissed in onPostExecute; WallpaperApplyCallback also dismisses
     * it.
     */
    com.afollestad.materialdialogs.f dialog;
    final WallpaperFullActivity activity;

    WallpaperCropTask(WallpaperFullActivity wallpaperfullactivity)
    {
	activity = wallpaperfullactivity;
    }

    protected final Object doInBackground(Object aobj[])
    {
	return saveWallpaperToFiles();
    }

    protected final void onPostExecute(Object obj)
    {
	// An IOException leaves this list empty: its error is shown, and the crop screen does not open.
	List list = (List) obj;
	dialog.dismiss();
	if (list.isEmpty())
	{
	    return;
	}
	// Index 0 is the written PNG used as the crop input, and index 1 is the _crop.png path passed
	// as the output extra.
	Uri uri = (Uri) list.get(0);
	Uri uri1 = (Uri) list.get(1);
	CropIntentBuilder builder = new CropIntentBuilder(uri);
	builder.intent.putExtra("output", uri1);
	// Width and height serve both as aspect ratio and as maximum size; for example, 1080 and 1920
	// ask for a 9:16 crop of at most 1080 by 1920.
	int i = WallpaperSize.width;
	int j = WallpaperSize.height;
	builder.intent.putExtra("aspect_x", i);
	builder.intent.putExtra("aspect_y", j);
	i = WallpaperSize.width;
	j = WallpaperSize.height;
	builder.intent.putExtra("max_x", i);
	builder.intent.putExtra("max_y", j);
	Activity activity1 = activity;
	builder.intent.setClass(activity1, CropImageActivity.class);
	activity1.startActivityForResult(builder.intent, 6709);
	activity.finish();
    }

    protected final void onPreExecute()
    {
	dialog = (new com.afollestad.materialdialogs.k(activity)).a(R.string.wallpaper_dialog_apply).d(activity.getString(R.string.cancel)).e(R.layout.dialog_loading).a(new WallpaperApplyCallback(this)).f().f(activity.getDialogTheme()).h();
	dialog.show();
    }

    private List saveWallpaperToFiles()
    {
	ArrayList arraylist = new ArrayList();
	File file;
	File file1;
	Uri uri;
	Uri uri1;
	try
	{
	    // mkdirs also creates missing parent folders; if it fails, opening the stream throws an
	    // IOException that the catch handles.
	    if (!activity.wallpaperFile.exists())
	    {
		activity.wallpaperFile.mkdirs();
	    }
	    file = new File(activity.wallpaperFile, (new StringBuilder()).append(activity.wallpaperData.name).append(".png").toString());
	    file1 = new File(activity.wallpaperFile, (new StringBuilder()).append(activity.wallpaperData.name).append("_crop.png").toString());
	    // An old source file is removed together with its crop, but a lone _crop.png is kept.
	    if (file.exists())
	    {
		file.delete();
		file1.delete();
	    }
	    OutputStream outputstream = new FileOutputStream(file);
	    activity.scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream);
	    outputstream.flush();
	    outputstream.close();
	    uri = Uri.parse((new StringBuilder()).append("file://").append(file.toString()).toString());
	    uri1 = Uri.parse((new StringBuilder()).append("file://").append(file1.toString()).toString());
	    String.valueOf(activity.targetWidth);
	    String.valueOf(activity.targetHeight);
	    arraylist.add(0, uri);
	    arraylist.add(1, uri1);
	    // These static fields carry the target size to onPostExecute and are set only after the
	    // write succeeds.
	    WallpaperSize.height = activity.targetHeight;
	    WallpaperSize.width = activity.targetWidth;
	}
	catch (IOException ioexception)
	{
	    // Views are made on the main thread only
	    activity.runOnUiThread(new Runnable() {
		public void run() {
		    Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.wallpaper_error), -1).show();
		}
	    });
	    ioexception.printStackTrace();
	    Crashlytics.getInstance().core.logException(ioexception);
	}
	return arraylist;
    }
}
