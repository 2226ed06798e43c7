/**
 * Stand-in for the Fabric crash-reporting library's start-up callback, written for this project.
 */
package io.fabric.sdk.android;

/**
 * Told when Fabric has started its kits. The default does nothing.
 */
public class InitializationCallback {

    /** The callback that does nothing. */
    public static final InitializationCallback EMPTY = new InitializationCallback();

    /**
     * Called on the main-thread handler once the kits have started.
     *
     * @param fabric the started Fabric instance
     */
    public void success(Fabric fabric) {
    }
}
