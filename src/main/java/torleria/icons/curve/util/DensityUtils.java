/*
 * Maps the display's density factor and the screen-size bits of its configuration to the names of
 * Android's density and size buckets.
 */
package torleria.icons.curve.util;

import android.content.Context;
import android.content.res.Configuration;

public final class DensityUtils {

    public static String getDensityBucket(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;

        String densityBucket;
        // The bounds are checked from highest down, so each density takes the first bucket it
        // reaches: 2.625 gives xhdpi, 1.33 gives mdpi and 0.75 gives ldpi.
        if (density >= 4.0) {
            densityBucket = "xxxhdpi";
        } else if (density >= 3.0) {
            densityBucket = "xxhdpi";
        } else if (density >= 2.0) {
            densityBucket = "xhdpi";
        } else if (density >= 1.5) {
            densityBucket = "hdpi";
        } else if (density >= 1.0) {
            densityBucket = "mdpi";
        } else {
            densityBucket = "ldpi";
        }

        return densityBucket;
    }

    public static String getScreenSizeName(Context context) {

        String screenSize;

        // The mask keeps only the size bits of screenLayout and drops the other layout flags.
        switch (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = "small";
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = "normal";
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = "large";
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSize = "xlarge";
                break;

            // Any other size value, such as SCREENLAYOUT_SIZE_UNDEFINED, gives "undefined".
            default:
                screenSize = "undefined";

        }

        return screenSize;

    }
}
