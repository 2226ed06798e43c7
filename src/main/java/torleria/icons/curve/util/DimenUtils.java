/*
 * Converts dp to pixels using the horizontal dpi divided by 160, rounded: xdpi 320 and 8 dp give
 * 16 px.
 */
package torleria.icons.curve.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return Math.round(r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }

}
