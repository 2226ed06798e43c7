/*
 * Updates the loading dialog of WallpaperFullActivity as the image loader reports download
 * progress, but only while the downloading flag is set. It reveals the byte counters, the slash
 * and the horizontal bar. It then sets the bar to the percentage done, colours the counters by
 * theme and shows both values in KB.
 */
package torleria.icons.curve;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

final class WallpaperProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener
{

    final WallpaperFullActivity activity;

    WallpaperProgressListener(WallpaperFullActivity activity)
    {
	this.activity = activity;
    }

    public final void onProgressUpdate(String imageUri, View view1, int current, int total)
    {
	if (activity.downloading)
	{
	    View view = activity.loadingDialog.g();
	    TextView textview = (TextView) view.findViewById(R.id.current);
	    TextView textview1 = (TextView) view.findViewById(R.id.total);
	    TextView textview2 = (TextView) view.findViewById(R.id.slash);
	    ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progressHorizontal);
	    textview.setVisibility(View.VISIBLE);
	    textview1.setVisibility(View.VISIBLE);
	    textview2.setVisibility(View.VISIBLE);
	    progressbar.setVisibility(View.VISIBLE);
	    // Bytes become a percentage: 250000 of 1000000 gives round(25.0) = 25. A total of 0 gives
	    // NaN or infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
	    progressbar.setProgress(Math.round((100F * (float) current) / (float) total));
	    // Theme 0 takes the dark text colour, and other themes take the light one.
	    if (torleria.icons.curve.util.AppPrefs.getTheme(activity) == 0)
	    {
		textview.setTextColor(activity.getResources().getColor(R.color.mat_text_dark));
		textview1.setTextColor(activity.getResources().getColor(R.color.mat_text_dark));
	    } else
	    {
		textview.setTextColor(activity.getResources().getColor(R.color.mat_text_light));
		textview1.setTextColor(activity.getResources().getColor(R.color.mat_text_light));
	    }
	    // Integer division by 1000 truncates, so 1999 bytes shows as 1 KB.
	    int currentKb = current / 1000;
	    int totalKb = total / 1000;
	    textview.setText((new StringBuilder()).append(Integer.toString(currentKb)).append(" KB").toString());
	    textview1.setText((new StringBuilder()).append(Integer.toString(totalKb)).append(" KB").toString());
	    progressbar = (ProgressBar) view.findViewById(R.id.wall_progressSpinner);
	    // The indeterminate spinner is hidden once the first bytes have arrived
	    if (current > 5)
	    {
		progressbar.setVisibility(View.INVISIBLE);
	    }
	}
    }
}
