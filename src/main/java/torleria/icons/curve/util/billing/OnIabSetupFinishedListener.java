package torleria.icons.curve.util.billing;

/**
 * Told once when binding to the billing service has finished, whether or not it succeeded.
 */
public interface OnIabSetupFinishedListener {

    /**
     * A successful result means the helper is set up and purchases can be started.
     */
    void onIabSetupFinished(IabResult result);
}
