/*
 * Drives the donation screen through Robolectric: each test opens DonateActivity, reads its option
 * dialog and, where billing matters, binds InAppBillingService to the billing intent so purchases
 * can be started and answered inside the test process. installBilling has to run before open(),
 * because open() takes the activity all the way to resumed, and by then the billing error snackbar
 * is already decided. choose then picks an option, and answerPurchase hands the purchase screen's
 * result back to the activity. The static InAppBillingService.paid flag decides whether a purchase
 * comes back paid, and unpay clears it after each test.
 */
package torleria.icons.curve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.BuyActivity;
import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DonateActivityTest extends AppTestSupport {
    /**
     * The Robolectric application; its shadow records the bindings, started activities and unbinds
     * that the tests check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * paid is static, so without this reset a test that sets it would make later tests receive
     * paid purchases.
     */
    @After
    public void unpay() {
        InAppBillingService.paid = false;
    }

    /** Installs the billing stand-in where Google Play's billing service would be. */
    private void installBilling() {
        // Registered under this exact action and package, so that a bind made with an equal intent
        // resolves to InAppBillingService.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // The service is created once and its binder is taken once; every bind to the intent after
        // this receives that same binder.
        IBinder binder = Robolectric.buildService(InAppBillingService.class).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), binder);
    }

    private static ActivityController<DonateActivity> open() {
        // setup() runs create, start and resume; idling then runs whatever the activity posted to
        // the main looper while starting.
        ActivityController<DonateActivity> controller = Robolectric.buildActivity(DonateActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Checks option i in the dialog and presses "Donate", which also closes the dialog. */
    private static void choose(int i) {
        // Uses the newest dialog, so this must follow open() with no other dialog shown in
        // between.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(i);
        // Pressing the positive button with an item checked starts the purchase flow; idling lets
        // that work run before the caller checks it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the purchase screen the activity started answer it; returns that answer. */
    private Intent answerPurchase(DonateActivity activity) {
        // getNextStartedActivity removes the intent from the queue, so a later call returns the
        // next intent or null.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is run, and the result is read straight after it, so BuyActivity must set
        // its result while being created.
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, started).create().get();
        // The request code is taken from the last startIntentSenderForResult call, so the answer
        // reaches the same handler a real purchase result would.
        activity.onActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        return shadowOf(buy).getResultIntent();
    }

    private static TextView snackbarText(Activity activity) {
        // Returns null when no snackbar is attached, which the test with billing installed relies
        // on.
        return activity.findViewById(android.R.id.content).findViewById(android.support.design.R.id.snackbar_text);
    }

    @Test
    public void showsTheOptionsAndClosingFinishes() {
        DonateActivity activity = open().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.donate_title), shadowOf(dialog).getTitle().toString());
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.donate_options)),
                Arrays.asList(shadowOf(dialog).getItems()));
        assertEquals("Donate", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The dialog is cancelled rather than answered by a button, and the activity is still
        // expected to finish.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutBillingTheErrorShowsAndAPurchaseFailsSafely() {
        DonateActivity activity = open().get();
        // No billing was installed, so the bind resolves nothing and the error shows at once.
        assertEquals(app.getString(R.string.in_app_bill_error), snackbarText(activity).getText().toString());
        choose(0);
        assertEquals("Error purchasing: Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        // The failed purchase reports by toast and starts no purchase screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOptionStartsItsPurchaseAndAnUnpaidAnswerShowsNothing() {
        installBilling();
        DonateActivity activity = open().get();
        assertNull(snackbarText(activity));
        // Option index 3 maps to the sku donate_xlarge; peek leaves the intent queued for
        // answerPurchase.
        choose(3);
        assertEquals("donate_xlarge", shadowOf(app).peekNextStartedActivity().getStringExtra("sku"));
        answerPurchase(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // paid is false, so the answer carries no purchase and no toast appears.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aPaidSmallDonationIsConsumedOnceAndAReplayFailsToConsume() {
        installBilling();
        InAppBillingService.paid = true;
        DonateActivity activity = open().get();
        choose(0);
        // "Donate" closed the dialog, which finished the activity; the consume must finish it again
        assertTrue(activity.isFinishing());
        // Clearing the flag lets waitFor see the second finish, the one that follows the consume.
        shadowOf(activity).resetIsFinishing();
        Intent purchase = answerPurchase(activity);
        // Consuming runs off the main thread, so waitFor keeps idling the looper until its
        // callback finishes the activity.
        waitFor(activity::isFinishing);
        assertEquals(0, ShadowToast.shownToastCount());

        // The same purchase answered to a new purchase flow: its token was consumed already
        DonateActivity again = open().get();
        choose(0);
        // Drops the new purchase screen; the earlier result is answered in its place.
        shadowOf(app).getNextStartedActivity();
        // Passing RESULT_OK directly skips BuyActivity, so the earlier purchase intent arrives
        // unchanged.
        again.onActivityResult(shadowOf(again).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, purchase);
        // The failure toast comes from background work, hence waitFor rather than a single idle.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while consuming: "));
    }

    @Test
    public void destroyingReleasesTheServiceAndDropsLateResults() {
        installBilling();
        InAppBillingService.paid = true;
        ActivityController<DonateActivity> controller = open();
        // Option 1 starts a purchase whose screen is only answered after destroy.
        choose(1);
        controller.destroy();
        // Exactly one unbound connection shows that destroy released the billing service once.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // controller.get() still returns the destroyed activity; its late result must be ignored,
        // so no toast follows.
        answerPurchase(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
