package torleria.icons.curve.core.wallpaper.crop;

import android.content.Intent;
import android.net.Uri;

/**
 * Holds the intent for the crop screen; the caller adds the extras and the class.
 */
public final class CropIntentBuilder {

    public final Intent intent;

    public CropIntentBuilder(Uri source) {
        intent = new Intent().setData(source);
    }
}
