package torleria.icons.curve.core.wallpaper;

import java.io.Serializable;

/**
 * One wallpaper of the catalog; it travels in bundles and intents, so it is serializable.
 */
public final class Wallpaper implements Serializable {
    public String name;
    public String author;
    public String thumbUrl;
    public String url;
}
