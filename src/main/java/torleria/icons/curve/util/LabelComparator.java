/*
 * Sorts ResolveInfo entries by their application's label, ignoring case, and asks the
 * PackageManager for both labels on every comparison. Any argument that is not a ResolveInfo
 * throws ClassCastException.
 */
package torleria.icons.curve.util;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

final class LabelComparator implements Comparator {
    final PackageManager packageManager;

    LabelComparator(PackageManager context) {
        packageManager = context;
    }

    @Override
    public final int compare(Object o, Object o1) {
        ResolveInfo a = (ResolveInfo) o;
        ResolveInfo b = (ResolveInfo) o1;
        return packageManager.getApplicationLabel(a.activityInfo.applicationInfo).toString().compareToIgnoreCase(
                packageManager.getApplicationLabel(b.activityInfo.applicationInfo).toString());
    }
}
