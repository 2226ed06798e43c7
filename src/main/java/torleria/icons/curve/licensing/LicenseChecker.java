package torleria.icons.curve.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Asks Google Play's licensing service whether this app is licensed to the user, and hands the
 * answer through the {@link ServerPolicy} to a {@link LicenseCheckerCallback} on the main thread.
 * A licensed answer counts only after its signature and fields have been verified with the
 * public key.
 */
public class LicenseChecker implements ServiceConnection {

    /** Passed to onLicenseError when the public key cannot be read. */
    public static final int ERROR_INVALID_PUBLIC_KEY = 0x201;

    private static final String SERVICE_ACTION = "com.android.vending.licensing.ILicensingService";
    private static final String SERVICE_PACKAGE = "com.android.vending";
    private static final String SERVICE_DESCRIPTOR =
            "com.android.vending.licensing.ILicensingService";
    private static final String LISTENER_DESCRIPTOR =
            "com.android.vending.licensing.ILicenseResultListener";
    /** ILicensingService.checkLicense(long nonce, String packageName, IBinder listener). */
    private static final int TRANSACTION_CHECK_LICENSE = IBinder.FIRST_CALL_TRANSACTION;
    /** ILicenseResultListener.verifyLicense(int responseCode, String signedData, String signature). */
    private static final int TRANSACTION_VERIFY_LICENSE = IBinder.FIRST_CALL_TRANSACTION;

    // Response codes of the licensing server.
    private static final int SERVER_LICENSED = 0x0;
    private static final int SERVER_NOT_LICENSED = 0x1;
    private static final int SERVER_LICENSED_OLD_KEY = 0x2;
    private static final int ERROR_NOT_MARKET_MANAGED = 0x3;
    private static final int ERROR_SERVER_FAILURE = 0x4;
    private static final int ERROR_OVER_QUOTA = 0x5;
    private static final int ERROR_CONTACTING_SERVER = 0x101;
    private static final int ERROR_INVALID_PACKAGE_NAME = 0x102;
    private static final int ERROR_NON_MATCHING_UID = 0x103;

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private final ServerPolicy policy;
    private final String encodedPublicKey;
    private final String packageName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ResultListener listener = new ResultListener();

    /** Decoded on first use, when a licensed answer has to be verified. */
    private PublicKey publicKey;
    /** The callback of the check in progress, or null when none runs. */
    private LicenseCheckerCallback callback;
    /** Sent with the check in progress; a licensed answer must carry it back. */
    private long nonce;

    /**
     * @param context used to bind the licensing service
     * @param policy stores the answers
     * @param encodedPublicKey the app's Base64 X.509 RSA licensing key
     */
    public LicenseChecker(Context context, ServerPolicy policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        this.encodedPublicKey = encodedPublicKey;
        this.packageName = context.getPackageName();
    }

    /**
     * Checks the license, on the main thread and only while no other check runs. When the policy
     * already allows access the callback hears onLicensed at once; otherwise the licensing service
     * is asked and the callback hears the answer later on the main thread.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        if (policy.allowAccess()) {
            callback.onLicensed(ServerPolicy.LICENSED);
            return;
        }
        this.callback = callback;
        nonce = RANDOM.nextInt();
        boolean bound;
        try {
            Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            post(ERROR_CONTACTING_SERVER, null, null);
        }
    }

    /**
     * Drops the check in progress and unbinds the service. Answers arriving later are ignored.
     */
    public void onDestroy() {
        if (callback != null) {
            finish();
        }
    }

    /** Ends the check in progress: later answers are ignored. */
    private void finish() {
        callback = null;
        try {
            // bindService asks for this even when it returned false.
            context.unbindService(this);
        } catch (IllegalArgumentException e) {
            // Not registered.
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service == null) {
            post(ERROR_CONTACTING_SERVER, null, null);
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            data.writeLong(nonce);
            data.writeString(packageName);
            data.writeStrongBinder(listener);
            if (!service.transact(TRANSACTION_CHECK_LICENSE, data, null, IBinder.FLAG_ONEWAY)) {
                post(ERROR_CONTACTING_SERVER, null, null);
            }
        } catch (RemoteException e) {
            post(ERROR_CONTACTING_SERVER, null, null);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The service died; if it had not answered yet, this is the answer.
        post(ERROR_CONTACTING_SERVER, null, null);
    }

    /** Hands an answer to {@link #handleAnswer} on the main thread. */
    private void post(int responseCode, String signedData, String signature) {
        handler.post(new Answer(responseCode, signedData, signature));
    }

    /**
     * Runs on the main thread: ends the check and tells its callback. Answers with no check in
     * progress (late, repeated or after onDestroy) are ignored.
     */
    private void handleAnswer(int responseCode, String signedData, String signature) {
        LicenseCheckerCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        finish();
        switch (responseCode) {
            case SERVER_LICENSED:
            case SERVER_LICENSED_OLD_KEY:
                PublicKey key = getPublicKey();
                if (key == null) {
                    callback.onLicenseError(ERROR_INVALID_PUBLIC_KEY);
                } else if (verify(key, responseCode, signedData, signature)) {
                    policy.processServerResponse(ServerPolicy.LICENSED);
                    callback.onLicensed(ServerPolicy.LICENSED);
                } else {
                    policy.processServerResponse(ServerPolicy.NOT_LICENSED);
                    callback.onLicenseFailed(ServerPolicy.NOT_LICENSED);
                }
                break;
            case ERROR_CONTACTING_SERVER:
            case ERROR_SERVER_FAILURE:
            case ERROR_OVER_QUOTA:
                policy.processServerResponse(ServerPolicy.RETRY);
                callback.onLicenseFailed(ServerPolicy.RETRY);
                break;
            case ERROR_NOT_MARKET_MANAGED:
            case ERROR_INVALID_PACKAGE_NAME:
            case ERROR_NON_MATCHING_UID:
                callback.onLicenseError(responseCode);
                break;
            case SERVER_NOT_LICENSED:
            default:
                policy.processServerResponse(ServerPolicy.NOT_LICENSED);
                callback.onLicenseFailed(ServerPolicy.NOT_LICENSED);
                break;
        }
    }

    /**
     * Checks the signature of a licensed answer and that its fields
     * (responseCode|nonce|packageName|versionCode|userId|timestamp[:extras]) match the request.
     */
    private boolean verify(PublicKey key, int responseCode, String signedData, String signature) {
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return false;
            }
        } catch (GeneralSecurityException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        int extras = signedData.indexOf(':');
        String mainData = extras == -1 ? signedData : signedData.substring(0, extras);
        String[] fields = mainData.split("\\|", -1);
        if (fields.length < 6) {
            return false;
        }
        try {
            return Integer.parseInt(fields[0]) == responseCode
                    && Long.parseLong(fields[1]) == nonce
                    && packageName.equals(fields[2]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Decodes the public key, or returns null when it cannot be read. */
    private PublicKey getPublicKey() {
        if (publicKey == null && encodedPublicKey != null) {
            try {
                byte[] encoded = Base64.decode(encodedPublicKey, Base64.DEFAULT);
                publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                        .generatePublic(new X509EncodedKeySpec(encoded));
            } catch (IllegalArgumentException e) {
                return null;
            } catch (GeneralSecurityException e) {
                return null;
            }
        }
        return publicKey;
    }

    /** An answer on its way to the main thread. */
    private final class Answer implements Runnable {
        private final int responseCode;
        private final String signedData;
        private final String signature;

        Answer(int responseCode, String signedData, String signature) {
            this.responseCode = responseCode;
            this.signedData = signedData;
            this.signature = signature;
        }

        @Override
        public void run() {
            handleAnswer(responseCode, signedData, signature);
        }
    }

    /**
     * The ILicenseResultListener the service answers: transaction 1 is
     * verifyLicense(int responseCode, String signedData, String signature), one-way.
     */
    private final class ResultListener extends Binder implements IInterface {

        ResultListener() {
            attachInterface(this, LISTENER_DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == TRANSACTION_VERIFY_LICENSE) {
                data.enforceInterface(LISTENER_DESCRIPTOR);
                int responseCode = data.readInt();
                String signedData = data.readString();
                String signature = data.readString();
                post(responseCode, signedData, signature);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
