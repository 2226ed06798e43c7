package torleria.icons.curve.adapter;

/**
 * Holds the title and content shown by ApplyAdapter.
 */
public final class ApplyItem {
    String content;
    String title;

    /**
     * Constructor
     *
     * @param title         Title
     * @param content       Content
     */
    public ApplyItem(String title, String content) {

        this.title = title;
        this.content = content;
    }
}
