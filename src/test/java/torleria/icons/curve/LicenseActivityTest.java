/*
 * Runs LicenseActivity against the licensing binder in three setups: nothing bound, the
 * LicensingService class bound to the licensing intent, and an inline Binder from service(code)
 * that answers through the request's listener. launch idles the main looper so the service's
 * answer is handled before any check. A licence flag stored in ColumnPrefs lets the activity skip
 * the check and open MainActivity at once; the tests assert that an answer that fails verification
 * never sets it. The unlicensed dialog offers Retry when the service could not be reached and Buy
 * when it answered.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.licensing.LicensingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import torleria.icons.curve.util.ColumnPrefs;

public class LicenseActivityTest extends AppTestSupport {
    /**
     * Action and package that a bind must match for wire to hand over its binder.
     */
    private static final Intent LICENSING =
            new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending");
    private final Application app = RuntimeEnvironment.getApplication();

    /** Binds the licensing intent to this service binder. */
    private void wire(IBinder binder) {
        // Every later bind with an equal intent receives this binder, so wire must run before
        // launch.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(LICENSING,
                new ComponentName("com.android.vending", LicensingService.class.getName()), binder);
    }

    /** A licensing service answering `code` with the request's fields under a bogus signature. */
    private static Binder service(int code) {
        // The transaction code is not checked: any call is treated as the licence check request.
        return new Binder() {
            @Override
            protected boolean onTransact(int c, Parcel data, Parcel reply, int flags) throws RemoteException {
                // enforceInterface throws if the caller wrote a different interface token, so a
                // mismatched request fails here.
                data.enforceInterface("com.android.vending.licensing.ILicensingService");
                // The request is read as nonce, package name, then listener binder; the reads must
                // follow the order in which the caller wrote them.
                long nonce = data.readLong();
                String pkg = data.readString();
                IBinder listener = data.readStrongBinder();
                Parcel answer = Parcel.obtain();
                // The answer is a call on the listener carrying token, response code, signed data
                // and signature, in that order.
                answer.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
                answer.writeInt(code);
                // Echoing the request's own nonce and package makes the answer match the request
                // that was made.
                answer.writeString(code + "|" + nonce + "|" + pkg + "|1|user|0");
                answer.writeString(Base64.encodeToString(new byte[256], Base64.NO_WRAP));
                // FLAG_ONEWAY means no reply is read, so null is passed for it.
                listener.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, IBinder.FLAG_ONEWAY);
                // The parcel is recycled once transact returns, and returning true reports the
                // call as handled.
                answer.recycle();
                return true;
            }
        };
    }

    private static LicenseActivity launch() {
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // Idling delivers the service's answer, so the dialog or the start of MainActivity exists
        // when the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Asserts the shown unlicensed dialog has this body and positive button; returns it. */
    private AlertDialog assertUnlicensedDialog(int body, String positive) {
        // The dialog is returned so the caller can press its buttons.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(body), shadowOf(dialog).getMessage().toString());
        // The positive label tells the two cases apart: Retry when the service could not be
        // reached, Buy when it answered not licensed.
        assertEquals(positive, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void unreachableServiceOffersRetryAndCancelFinishes() {
        // Nothing is wired, so the bind fails and the retry body is shown.
        LicenseActivity activity = launch();
        AlertDialog first = assertUnlicensedDialog(R.string.unlicensed_dialog_retry_body, "Retry");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry starts a new check, and idling lets its failure come back as a fresh dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // Retry asked again, and the answer brought a new dialog
        AlertDialog second = assertUnlicensedDialog(R.string.unlicensed_dialog_retry_body, "Retry");
        // assertNotSame proves a second dialog was built, not that the first one stayed open.
        assertNotSame(first, second);
        assertFalse(activity.isFinishing());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel finishes the activity without starting anything and leaves no licence stored.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ColumnPrefs.getLicenseCheck(app));
    }

    @Test
    public void notLicensedOffersBuyWhichOpensTheStorePage() {
        // With LicensingService bound, its answer brings the not-licensed body, so the positive
        // button reads Buy.
        wire(Robolectric.buildService(LicensingService.class).create().get().onBind(LICENSING));
        LicenseActivity activity = launch();
        assertUnlicensedDialog(R.string.unlicensed_dialog_body, "Buy")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is checked by its id query parameter, which must be this app's package.
        assertEquals("torleria.icons.curve", store.getData().getQueryParameter("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedLicenceOpensMainAtOnce() {
        // With the flag already stored, launch opens MainActivity and finishes without showing any
        // dialog.
        ColumnPrefs.setLicenseCheck(app, true);
        LicenseActivity activity = launch();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Opened after a fresh licence, MainActivity thanks the buyer
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("LICENSED", 1)).setup();
        // The LICENSED extra set to 1 makes MainActivity show the licensed toast.
        assertEquals(app.getString(R.string.licensed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerAfterFinishingChangesNothing() {
        // create() leaves the service's answer queued on the main looper
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).create().get();
        // Finishing before idling makes the queued answer arrive after finish, and it must show,
        // start and store nothing.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ColumnPrefs.getLicenseCheck(app));
    }

    @Test
    public void answersThatCannotBeTrustedGrantNothingAndAreAskedAgain() {
        // A "licensed" answer cannot be verified with the placeholder key: no crash, no licence
        wire(service(0));
        launch();
        assertUnlicensedDialog(R.string.unlicensed_dialog_body, "Buy");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ColumnPrefs.getLicenseCheck(app));

        // Nothing was cached as licensed: the next launch asks again, and is refused
        wire(Robolectric.buildService(LicensingService.class).create().get().onBind(LICENSING));
        // Counting shown dialogs proves the second launch made a new dialog rather than leaving
        // the first one as the latest.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertUnlicensedDialog(R.string.unlicensed_dialog_body, "Buy");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ColumnPrefs.getLicenseCheck(app));
    }
}
