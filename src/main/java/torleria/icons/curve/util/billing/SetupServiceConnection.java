/*
 * Completes billing setup when the service binds: it stores the binder on the helper, asks whether
 * API 3 supports in-app items, and sets setupDone only on a zero response, reporting each outcome
 * to the optional listener.
 */
package torleria.icons.curve.util.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Finishes the helper's setup once the billing service is bound: the helper is set up only when
 * the service supports in-app items with API 3.
 */
public class SetupServiceConnection implements ServiceConnection {

    final IabHelper helper;
    final OnIabSetupFinishedListener listener;

    public SetupServiceConnection(IabHelper helper, OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A disposed or released helper gets no report at all.
        if (helper.disposed || helper.context == null) {
            return;
        }
        helper.logDebug("Billing service connected.");
        // Stored before the support check; a null binder leaves the helper with none.
        helper.service = binder;
        if (binder == null) {
            report(new IabResult(3, "Billing service returned no binder."));
            return;
        }
        try {
            int response = IabHelper.isBillingSupported(binder, IabHelper.API_VERSION,
                    helper.context.getPackageName(), IabHelper.ITEM_TYPE_INAPP);
            if (response != 0) {
                report(new IabResult(response, "Error checking for billing v3 support."));
                return;
            }
        } catch (RemoteException e) {
            report(new IabResult(-1001, "RemoteException while setting up in-app billing."));
            return;
        }
        // Set before reporting so the listener can start a purchase at once.
        helper.setupDone = true;
        report(new IabResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        // setupDone stays true, but with no binder launchPurchaseFlow and ConsumeRunnable report
        // code 3.
        helper.service = null;
    }

    private void report(IabResult result) {
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }
}
