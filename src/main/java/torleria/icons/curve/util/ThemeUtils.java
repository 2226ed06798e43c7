package torleria.icons.curve.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class ThemeUtils {

    //resolves the value of the given attribute in the current theme

    public static int resolveThemeAttribute(Context context, int attribute) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attribute, typedValue, true);
        return typedValue.data;
    }
}
