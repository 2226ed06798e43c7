package torleria.icons.curve.util.billing;

/**
 * Told on the handler's thread when a consume run has finished. A failure carries the response of
 * the first purchase that could not be consumed.
 */
public interface OnConsumeFinishedListener {

    void onConsumeFinished(IabResult result);
}
