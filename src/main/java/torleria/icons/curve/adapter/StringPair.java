package torleria.icons.curve.adapter;

/**
 * Holds two strings that are set once and have no getters.
 */
public final class StringPair {
    private String first;
    private String second;

    /**
     * Constructor
     *
     * @param first  String
     * @param second String
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
