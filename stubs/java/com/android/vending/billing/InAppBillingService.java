/*
 * Stand-in for Google Play's in-app billing service, written for this project. It speaks the
 * Binder protocol of com.android.vending.billing.IInAppBillingService (API 3) but never charges
 * anyone: purchases are refused unless a test has set InAppBillingService.paid to true. It is not
 * in the app's manifest; tests wire its binder into Robolectric for the billing intent.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers isBillingSupported (transaction 1), getBuyIntent (3) and consumePurchase (5). It is not
 * declared in the app's manifest; tests register it with Robolectric.
 */
public class InAppBillingService extends Service {

    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    static final int TRANSACTION_IS_BILLING_SUPPORTED = 1;
    static final int TRANSACTION_GET_BUY_INTENT = 3;
    static final int TRANSACTION_CONSUME_PURCHASE = 5;

    // Extras of the intent that starts BuyActivity
    static final String EXTRA_SKU = "sku";
    static final String EXTRA_PACKAGE_NAME = "packageName";
    static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    /**
     * When false (the default) BuyActivity refuses every purchase as canceled. Only test code sets
     * it to true; it is static, so a test that sets it must reset it.
     */
    public static boolean paid = false;

    /** Purchase tokens handed out and not yet consumed. */
    private static final Set<String> tokens = new HashSet<>();
    private static int lastToken;

    private final Binder binder = new BillingBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Makes and remembers a new purchase token, so consumePurchase will accept it once.
     */
    static synchronized String newToken(String packageName, String sku) {
        lastToken++;
        String token = "standin." + lastToken + "." + packageName + "." + sku;
        tokens.add(token);
        return token;
    }

    int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (apiVersion < 3 || !"inapp".equals(type)) {
            bundle.putInt("RESPONSE_CODE", 3);
            return bundle;
        }
        if (sku == null || sku.isEmpty()) {
            bundle.putInt("RESPONSE_CODE", 5);
            return bundle;
        }
        Intent intent = new Intent(this, BuyActivity.class);
        intent.putExtra(EXTRA_SKU, sku);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
        PendingIntent buyIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", buyIntent);
        return bundle;
    }

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (InAppBillingService.class) {
            return tokens.remove(purchaseToken) ? 0 : 8;
        }
    }

    /**
     * The service's Binder, unmarshalling calls the way Play's generated stub does.
     */
    final class BillingBinder extends Binder {

        BillingBinder() {
            attachInterface(null, DESCRIPTOR);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_IS_BILLING_SUPPORTED: {
                    data.enforceInterface(DESCRIPTOR);
                    int apiVersion = data.readInt();
                    String packageName = data.readString();
                    String type = data.readString();
                    int result = isBillingSupported(apiVersion, packageName, type);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_GET_BUY_INTENT: {
                    data.enforceInterface(DESCRIPTOR);
                    int apiVersion = data.readInt();
                    String packageName = data.readString();
                    String sku = data.readString();
                    String type = data.readString();
                    String developerPayload = data.readString();
                    Bundle result = getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
                    reply.writeNoException();
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_CONSUME_PURCHASE: {
                    data.enforceInterface(DESCRIPTOR);
                    int apiVersion = data.readInt();
                    String packageName = data.readString();
                    String purchaseToken = data.readString();
                    int result = consumePurchase(apiVersion, packageName, purchaseToken);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
