/*
 * Holds one app's display title, package and class name, icon and selection flag, as bound into a
 * request card.
 */
package torleria.icons.curve.adapter;

import android.graphics.drawable.Drawable;

public final class AppItem {

    public String title = null;
    public String packageName = null;
    public String className = null;
    public Drawable icon;
    public boolean checked = false;

    public AppItem(String title, String packageName, String className, Drawable icon) {
        this.title = title;
        this.packageName = packageName;
        this.className = className;
        this.icon = icon;
        // New items start checked, overriding the field's false default.
        this.checked = true;
    }
}
