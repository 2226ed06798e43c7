package torleria.icons.curve.core.icon;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import torleria.icons.curve.R;

import java.util.ArrayList;

/**
 * An AsyncTask that turns the icon names of the six section arrays into drawable ids and
 * publishes them in IconSection.
 */
public final class IconLoadTask extends AsyncTask {

    // Section arrays, in tab order
    static final int[] SECTION_ARRAYS = {
            R.array.icon_section1_icons,
            R.array.icon_section2_icons,
            R.array.icon_section3_icons,
            R.array.icon_section4_icons,
            R.array.icon_section5_icons,
            R.array.icon_section6_icons
    };

    // Context for access to resources; must be set before execute
    public Context context;

    /**
     * Runs off the UI thread and returns the six lists of drawable ids; names that are not a
     * drawable are skipped.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        Resources resources = context.getResources();
        ArrayList sections = new ArrayList();
        for (int array : SECTION_ARRAYS) {
            ArrayList icons = new ArrayList();
            for (String name : resources.getStringArray(array)) {
                int resId = resources.getIdentifier("drawable/" + name, null, context.getPackageName());
                if (resId != 0) {
                    icons.add(resId);
                }
            }
            sections.add(icons);
        }
        return sections;
    }

    /**
     * Runs on the UI thread; sections is assigned last, since it marks the icons as loaded.
     */
    @Override
    protected void onPostExecute(Object result) {
        ArrayList loaded = (ArrayList) result;
        IconSection.section1 = (ArrayList) loaded.get(0);
        IconSection.section2 = (ArrayList) loaded.get(1);
        IconSection.section3 = (ArrayList) loaded.get(2);
        IconSection.section4 = (ArrayList) loaded.get(3);
        IconSection.section5 = (ArrayList) loaded.get(4);
        IconSection.section6 = (ArrayList) loaded.get(5);
        IconSection.sections = loaded;
    }
}
