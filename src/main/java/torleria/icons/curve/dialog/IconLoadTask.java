package torleria.icons.curve.dialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.f;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import torleria.icons.curve.R;

import java.util.ArrayList;

/**
 * An AsyncTask that loads all our icons from resources and
 * then populates the IconAdapter with them and sets it on the
 * GridView
 */
public final class IconLoadTask extends AsyncTask {

    private final String taskTag = "AsyncTaskIconsNew";

    // Incoming:
    // Grid we want to fill with icons
    private GridView gridView;

    // Dialog holding the progress bar we hide when done
    private f dialog;

    // Activity context for access to resources
    public Activity activity;

    // ArrayList of Integer references to drawable resources
    public ArrayList icons;



    public IconLoadTask(GridView iconGrid, f d) {
        super();

        // Keep reference to grid and dialog
        gridView = iconGrid;
        dialog = d;
    }



    @Override
    protected void onPreExecute() {
    }


    /**
     * Runs off the UI thread; activity must be set before execute, since the constructor does not
     * take it.
     */
    @Override
    protected Object doInBackground (Object[] params) {
        // Get all our icon resources from the res dir
        icons = new ArrayList();

        // Get our list of icon names
        String[] iconNames = activity.getResources().getStringArray(R.array.icon_pack_new);

        // Loop and create drawable references for the RIs
        for(String icon : iconNames) {

            // Get the resource from names, same as R.drawable.whatever
            int resId = activity.getResources().getIdentifier(
                    "drawable/" + icon, null, activity.getPackageName());

            // Add it to our list
            if(resId != 0)
                icons.add(resId);
        }

        return icons;
    }


    @Override
    protected void onProgressUpdate(Object[] values) {
    }


    /**
     * Runs on the UI thread; assumes the dialog view holds a dialog_progress bar, otherwise the
     * cast or setVisibility fails.
     */
    @Override
    protected void onPostExecute(Object result) {
        // Cast to ArrayList
        ArrayList icons = (ArrayList)result;

        // Get progress bar via the view
        CircularProgressBar progress = (CircularProgressBar)dialog.g().findViewById(R.id.dialog_progress);

        // Hide the progress bar
        progress.setVisibility(View.GONE);

        // Have our adapter ready
        IconAdapter adapter = new IconAdapter(activity, icons);

        // Set adapter
        gridView.setAdapter(adapter);
    }
}
