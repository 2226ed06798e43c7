package torleria.icons.curve.util.billing;

/**
 * Told when a purchase flow ends. The purchase is null unless the result is a success.
 */
public interface OnIabPurchaseFinishedListener {

    void onPurchaseFinished(IabResult result, Purchase purchase);
}
