package torleria.icons.curve.util.billing;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Consumes purchases on a background thread, so they can be bought again, then posts the result
 * to the listener through the handler. The caller has already flagged the async operation; this
 * ends it.
 */
public class ConsumeRunnable implements Runnable {

    final IabHelper helper;
    final List purchases;
    final OnConsumeFinishedListener listener;
    final Handler handler;
    /** Read on the calling thread, because the helper's context is cleared when it is released. */
    final String packageName;

    public ConsumeRunnable(IabHelper helper, List purchases, OnConsumeFinishedListener listener, Handler handler) {
        this.helper = helper;
        this.purchases = purchases;
        this.listener = listener;
        this.handler = handler;
        packageName = helper.context != null ? helper.context.getPackageName() : null;
    }

    @Override
    public void run() {
        final IabResult result = consumeAll();
        helper.flagEndAsync();
        if (!helper.disposed && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeFinished(result);
                }
            });
        }
    }

    /**
     * Stops at the first purchase that cannot be consumed and returns its failure.
     */
    IabResult consumeAll() {
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            String token = purchase.token;
            if (token == null || token.isEmpty()) {
                return new IabResult(-1007, "PurchaseInfo is missing token for sku: " + purchase.sku);
            }
            IBinder service = helper.service;
            if (service == null || packageName == null) {
                return new IabResult(3, "Billing service unavailable on device.");
            }
            try {
                helper.logDebug("Consuming sku: " + purchase.sku + ", token: " + token);
                int response = IabHelper.consumePurchase(service, IabHelper.API_VERSION, packageName, token);
                if (response != 0) {
                    return new IabResult(response, "Error consuming sku " + purchase.sku);
                }
            } catch (RemoteException e) {
                return new IabResult(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase);
            }
        }
        return new IabResult(0, "Successful consume of all purchases.");
    }
}
