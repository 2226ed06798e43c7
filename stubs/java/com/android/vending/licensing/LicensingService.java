/*
 * Stand-in for Google Play's licensing service, written for this project. It always refuses:
 * every check is answered "not licensed" (response 1) with no signed data. It is not in the app's
 * manifest; the tests and the start command wire its binder into Robolectric for the licensing
 * intent.
 */
package com.android.vending.licensing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Speaks the ILicensingService Binder protocol and refuses every license check.
 */
public class LicensingService extends Service {

    private static final String SERVICE_DESCRIPTOR =
            "com.android.vending.licensing.ILicensingService";
    private static final String LISTENER_DESCRIPTOR =
            "com.android.vending.licensing.ILicenseResultListener";
    /** checkLicense(long nonce, String packageName, IBinder listener), one-way. */
    private static final int TRANSACTION_CHECK_LICENSE = IBinder.FIRST_CALL_TRANSACTION;
    /** verifyLicense(int responseCode, String signedData, String signature), one-way. */
    private static final int TRANSACTION_VERIFY_LICENSE = IBinder.FIRST_CALL_TRANSACTION;
    private static final int NOT_LICENSED = 0x1;

    private final IBinder binder = new LicensingBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The ILicensingService side of the protocol. */
    private static final class LicensingBinder extends Binder implements IInterface {

        LicensingBinder() {
            attachInterface(this, SERVICE_DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == TRANSACTION_CHECK_LICENSE) {
                data.enforceInterface(SERVICE_DESCRIPTOR);
                long nonce = data.readLong();
                String packageName = data.readString();
                IBinder listener = data.readStrongBinder();
                // The nonce and package name would go into signed data; a refusal has none.
                if (listener != null) {
                    refuse(listener);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** Answers the listener: not licensed, no signed data, no signature. */
        private static void refuse(IBinder listener) throws RemoteException {
            Parcel answer = Parcel.obtain();
            try {
                answer.writeInterfaceToken(LISTENER_DESCRIPTOR);
                answer.writeInt(NOT_LICENSED);
                answer.writeString(null);
                answer.writeString(null);
                listener.transact(TRANSACTION_VERIFY_LICENSE, answer, null, IBinder.FLAG_ONEWAY);
            } finally {
                answer.recycle();
            }
        }
    }
}
