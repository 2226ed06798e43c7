/*
 * Loads a font from assets and writes it by reflection into the Typeface static field named by the
 * caller, so code that reads that field afterward gets the custom font. The asset is loaded before
 * the field lookup. A missing field or refused access is printed and logged to Crashlytics, and
 * the field is left unchanged.
 */
package torleria.icons.curve.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import com.crashlytics.android.Crashlytics;

//replaces a static Typeface field with a font loaded from the assets
public final class TypefaceOverride {
    public static void overrideTypeface(Context context, String defaultFontNameToOverride,
                                        String customFontFileNameInAssets) {
        Typeface customFontTypeface =
                Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
        try {
            final Field defaultFontTypefaceField =
                    Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // setAccessible allows non-public fields to be written, and the null receiver works
            // because the field is static.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
