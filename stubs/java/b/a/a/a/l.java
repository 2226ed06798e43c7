/**
 * Stand-in for the Fabric crash-reporting library's start-up callback, written for this project.
 */
package b.a.a.a;

/**
 * Told when Fabric has started its kits. The default does nothing.
 */
public class l {

    /** The callback that does nothing. */
    public static final l d = new l();

    /**
     * Called on the main-thread handler once the kits have started.
     *
     * @param fabric the started Fabric instance
     */
    public void a(f fabric) {
    }
}
