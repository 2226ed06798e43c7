package torleria.icons.curve.adapter;

public final class HomeItem {

    String title;
    int iconRes;
    int imageRes;
    public Boolean isHeader;

    /**
     * Constructor for Header
     *
     * @param title Title
     */
    public HomeItem(String title, int iconRes) {

        // Header constructor. imageRes stays 0, because HomeAdapter does not load an image for
        // headers.
        this.title = title;
        this.isHeader = true;
        this.iconRes = iconRes;
    }

    /**
     * Constructor for Item
     *
     * @param title    Title
     * @param imageRes Image
     */
    public HomeItem(String title, int imageRes, int iconRes) {

        // Item constructor. isHeader is false.
        this.title = title;
        this.imageRes = imageRes;
        this.isHeader = false;
        this.iconRes = iconRes;
    }
}
