package torleria.icons.curve.core.icon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Returns an icon chosen in picker mode to the launcher that asked for it.
 */
public final class IconSender {

    /**
     * Sets RESULT_OK with the icon as a bitmap ("icon") and as a shortcut icon resource, then
     * finishes the activity.
     */
    public static void send(Activity activity, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        Intent intent = new Intent();
        intent.putExtra("icon", bitmap);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, resId));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
