package torleria.icons.curve.core.icon;

/**
 * Holds the section load task started by the application.
 */
public final class IconManager {
    public static IconLoadTask loadTask;
}
