package torleria.icons.curve.core.wallpaper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named list of wallpapers; MainActivity keeps one in its saved state, so it is serializable.
 */
public final class WallpaperCategory implements Serializable {
    public String name;
    public ArrayList wallpapers;
}
