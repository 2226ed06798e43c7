/*
 * Handles donations through in-app billing: onCreate shows a list of donation options and starts
 * binding the IabHelper to the billing service. startPurchase maps an option code to one of four
 * SKUs and launches the purchase flow; the result comes back through onActivityResult to the
 * helper and then to onPurchaseFinished. Only the small donation is consumed afterwards, on a
 * background thread. onDestroy releases the service and nulls billingHelper, and the callbacks
 * return early once it is null.
 */
package torleria.icons.curve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.afollestad.materialdialogs.ae;
import com.afollestad.materialdialogs.k;
import torleria.icons.curve.util.AppPrefs;
import torleria.icons.curve.util.billing.ConsumeRunnable;
import torleria.icons.curve.util.billing.IabHelper;
import torleria.icons.curve.util.billing.IabResult;
import torleria.icons.curve.util.billing.OnIabPurchaseFinishedListener;
import torleria.icons.curve.util.billing.OnIabSetupFinishedListener;
import torleria.icons.curve.util.billing.Purchase;
import torleria.icons.curve.util.billing.SetupServiceConnection;

import java.util.ArrayList;
import java.util.List;

public class DonateActivity extends Activity implements OnIabPurchaseFinishedListener {

    String tag = "DonateActivity";
    Toast toast = null;


    IabHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_donate);

        // Set the theme for the dialog
        int material_theme;
        material_theme = AppPrefs.getTheme(this) == 0 ? ae.a : ae.b;

        new k(this).a(getResources()
                .getString(R.string.donate_title))
                .a(getResources().getStringArray(R.array.donate_options))
                .a(-1, new DonateOptionListener(this))
                .a(new DonateDismissListener(this))
                .c(R.string.donate)
                .f(material_theme)
                .h().show();



        // YOUR IN APP BILLING KEY HERE
        billingHelper = new IabHelper(this, "YOUR_BILLING_PUBLIC_KEY");
        billingHelper.checkNotDisposed();
        billingHelper.debugLog = true;

        // Bind to the billing service
        OnIabSetupFinishedListener setupListener = new DonatePurchaseListener(this);
        billingHelper.checkNotDisposed();
        // Setup may run only once per helper; a second attempt throws instead of binding twice.
        if (billingHelper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        // The connection is stored on the helper before binding, because onDestroy unbinds with
        // this same object.
        billingHelper.serviceConn = new SetupServiceConnection(billingHelper, setupListener);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the intent to com.android.vending limits the bind to the Play Store's
        // billing service.
        serviceIntent.setPackage("com.android.vending");
        // If no service answers the intent, the listener is told at once with code 3 and the
        // unavailable message, and no bind happens.
        if (!billingHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            billingHelper.context.bindService(serviceIntent, billingHelper.serviceConn, Context.BIND_AUTO_CREATE);
        } else {
            setupListener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            // Release the billing service
            billingHelper.setupDone = false;
            if (billingHelper.serviceConn != null && billingHelper.context != null) {
                billingHelper.context.unbindService(billingHelper.serviceConn);
            }
            billingHelper.disposed = true;
            billingHelper.context = null;
            billingHelper.serviceConn = null;
            billingHelper.service = null;
            billingHelper.purchaseListener = null;
            // With billingHelper null, later calls to onActivityResult and onPurchaseFinished
            // return at once.
            billingHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        new StringBuilder().append("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);
        if (billingHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Callback for when a purchase is finished
    @Override
    public final void onPurchaseFinished(IabResult result, Purchase purchase) {
        new StringBuilder().append("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
        if (billingHelper == null) return;
        if (result.response == -1005) {
            // user cancelled, do nothing
        }
        else {
            // Any result that is not a cancel and not a success shows its message in a toast and
            // stops here.
            if (!result.isSuccess()) {
                showToast("Error purchasing: " + result.message);
                return;
            }

            // Only donate_small is consumed; purchases of the other three SKUs are not consumed
            // here.
            if (purchase.sku.equals("donate_small")) {
                // Consume the item, which means user can purchase it again
                DonateConsumeListener consumeListener = new DonateConsumeListener(this);
                billingHelper.checkNotDisposed();
                billingHelper.checkSetupDone("consume");
                List list = new ArrayList<>();
                list.add(purchase);
                // The Handler is created on the calling thread's Looper and handed to the runnable
                // together with the listener.
                Handler handler = new Handler();
                // The helper is marked as busy with a consume before the worker thread starts
                // running ConsumeRunnable over the one-item list.
                billingHelper.flagStartAsync("consume");
                new Thread(new ConsumeRunnable(billingHelper, list, consumeListener, handler)).start();
            }
        }
    }

    /**
     * Maps option codes 1 to 4 to donate_small, donate_medium, donate_large and donate_xlarge; for
     * example, 3 launches donate_large, and any other code does nothing. The activity is both the
     * caller and the finish listener, so results return to onPurchaseFinished.
     */
    public final void startPurchase(int code) {
        switch (code) {
            case 1: {
                billingHelper.launchPurchaseFlow(this, "donate_small", this, "");
                System.out.println("small purchase");
                break;
            }
            case 2: {
                billingHelper.launchPurchaseFlow(this, "donate_medium", this, "");
                System.out.println("medium purchase");
                break;
            }
            case 3: {
                billingHelper.launchPurchaseFlow(this, "donate_large", this, "");
                System.out.println("large purchase");
                break;
            }
            case 4: {
                System.out.println("xl purchase");
                billingHelper.launchPurchaseFlow(this, "donate_xlarge", this, "");
                break;
            }
        }
    }

    void showToast(String message) {
        // Posting to the UI thread lets this be called from billing callbacks that run on other
        // threads.
        runOnUiThread(new ShowToastRunnable(this, message));
    }

}
