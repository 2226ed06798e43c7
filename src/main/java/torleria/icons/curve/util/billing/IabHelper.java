package torleria.icons.curve.util.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (API 3) over its Binder. DonateActivity binds the
 * service itself through a SetupServiceConnection and releases the helper by clearing its fields,
 * which is why they are public. Only one asynchronous operation (a purchase or a consume) may run
 * at a time.
 */
public class IabHelper {

    static final String TAG = "IabHelper";

    /** The billing API version every call asks for. */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    /** The request code the purchase screen is started with. */
    static final int PURCHASE_REQUEST_CODE = 10001;

    // Binder protocol of com.android.vending.billing.IInAppBillingService
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    static final int TRANSACTION_IS_BILLING_SUPPORTED = 1;
    static final int TRANSACTION_GET_BUY_INTENT = 3;
    static final int TRANSACTION_CONSUME_PURCHASE = 5;

    // Bundle and Intent extra keys
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String BUY_INTENT = "BUY_INTENT";
    static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    public Context context;
    /** The billing service's Binder, set once the service is connected. */
    public IBinder service;
    public SetupServiceConnection serviceConn;
    public boolean setupDone;
    public boolean disposed;
    public boolean debugLog;
    /** The listener of the purchase flow in progress. */
    public OnIabPurchaseFinishedListener purchaseListener;

    boolean asyncInProgress;
    String asyncOperation = "";
    /** The request code of the purchase flow in progress, 0 when there is none. */
    int requestCode;

    /** The key is not used: purchase signatures are not checked. */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Marks an asynchronous operation as running; throws while another one is.
     */
    public synchronized void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    public synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Starts the billing service's purchase screen for an in-app item; the answer arrives through
     * handleActivityResult. A failure to start it is reported to the listener; starting it while
     * another operation runs throws (see flagStartAsync).
     */
    public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener,
                                   String extraData) {
        if (disposed || !setupDone || service == null || context == null) {
            report(listener, new IabResult(3, "Billing service unavailable on device."), null);
            return;
        }
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = getBuyIntent(service, API_VERSION, context.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            // getParcelable(String, Class) is API 33; the app still runs on older releases.
            @SuppressWarnings("deprecation")
            PendingIntent pendingIntent = buyIntentBundle == null ? null
                    : buyIntentBundle.getParcelable(BUY_INTENT);
            if (response == 0 && pendingIntent != null) {
                logDebug("Launching buy intent for " + sku + ". Request code: " + PURCHASE_REQUEST_CODE);
                requestCode = PURCHASE_REQUEST_CODE;
                purchaseListener = listener;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(),
                        0, 0, 0);
                return;
            }
            failure = new IabResult(response != 0 ? response : -1002, "Unable to buy item.");
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(-1004, "Failed to send intent.");
        } catch (RemoteException e) {
            failure = new IabResult(-1001, "Remote exception while starting purchase flow.");
        }
        requestCode = 0;
        purchaseListener = null;
        flagEndAsync();
        report(listener, failure, null);
    }

    /**
     * Handles the purchase screen's answer. Returns false when the request code is not the
     * purchase's, so the caller can handle the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE || this.requestCode != PURCHASE_REQUEST_CODE) {
            return false;
        }
        // The flow ends before the listener hears of it, so the listener may start a consume. A
        // repeated result is no longer ours.
        this.requestCode = 0;
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;

        if (resultCode == Activity.RESULT_CANCELED) {
            report(listener, new IabResult(-1005, "User canceled."), null);
            return true;
        }
        int response = data == null ? 0 : getResponseCode(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra(INAPP_PURCHASE_DATA);
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_OK && response == 0 && purchaseData != null) {
            try {
                purchase = new Purchase(purchaseData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (purchase == null) {
            report(listener, new IabResult(response != 0 ? response : -1002, "Problem purchasing item."), null);
            return true;
        }
        logDebug("Purchase successful: " + purchase.sku);
        report(listener, new IabResult(0, "Success"), purchase);
        return true;
    }

    void logDebug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    private static void report(OnIabPurchaseFinishedListener listener, IabResult result, Purchase purchase) {
        if (listener != null) {
            listener.onPurchaseFinished(result, purchase);
        }
    }

    /** Reads RESPONSE_CODE; a missing code means OK. */
    static int getResponseCode(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(RESPONSE_CODE);
    }

    // The service calls.

    static int isBillingSupported(IBinder service, int apiVersion, String packageName, String type)
            throws RemoteException {
        Parcel data = request(apiVersion, packageName);
        data.writeString(type);
        Parcel reply = call(service, TRANSACTION_IS_BILLING_SUPPORTED, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    static Bundle getBuyIntent(IBinder service, int apiVersion, String packageName, String sku, String type,
                               String developerPayload) throws RemoteException {
        Parcel data = request(apiVersion, packageName);
        data.writeString(sku);
        data.writeString(type);
        data.writeString(developerPayload);
        Parcel reply = call(service, TRANSACTION_GET_BUY_INTENT, data);
        try {
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    static int consumePurchase(IBinder service, int apiVersion, String packageName, String purchaseToken)
            throws RemoteException {
        Parcel data = request(apiVersion, packageName);
        data.writeString(purchaseToken);
        Parcel reply = call(service, TRANSACTION_CONSUME_PURCHASE, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    /** Starts a call's arguments: the interface token, the API version and the package. */
    private static Parcel request(int apiVersion, String packageName) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(apiVersion);
        data.writeString(packageName);
        return data;
    }

    /** Sends the call and returns its reply, positioned after the exception header. */
    private static Parcel call(IBinder service, int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        boolean answered = false;
        try {
            service.transact(code, data, reply, 0);
            reply.readException();
            answered = true;
            return reply;
        } finally {
            data.recycle();
            if (!answered) {
                reply.recycle();
            }
        }
    }
}
