package torleria.icons.curve.adapter;

/**
 * Holds a drawable resource id for one icon.
 */
public final class IconItem {

    int iconRes;

    /**
     * Constructor for Item
     *
     * @param iconRes Header Icon
     */
    public IconItem(int iconRes) {
        this.iconRes = iconRes;
    }
}
