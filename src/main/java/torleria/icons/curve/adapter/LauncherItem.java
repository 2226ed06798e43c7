package torleria.icons.curve.adapter;

/**
 * One launcher card: its title, its icon and whether it is installed, which shows the apply
 * button.
 */
public final class LauncherItem {

    public final String name;
    public final int iconRes;
    public final boolean applicable;

    public LauncherItem(String name, int iconRes, boolean applicable) {
        this.name = name;
        this.iconRes = iconRes;
        this.applicable = applicable;
    }
}
