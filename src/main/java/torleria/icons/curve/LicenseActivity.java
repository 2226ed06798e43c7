/*
 * Gates entry to MainActivity behind a license check when the license integer resource is 1. A
 * flag stored in ColumnPrefs skips the check after a first success; otherwise LicenseChecker runs
 * with a ServerPolicy and reports back through the three callbacks here. Success stores the flag
 * and opens MainActivity, while error and failure both show a dialog that offers a retry for
 * response 291 and a buy option otherwise.
 */
package torleria.icons.curve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.afollestad.materialdialogs.ae;
import com.afollestad.materialdialogs.k;
import com.google.android.gms.analytics.HitBuilders;
import torleria.icons.curve.licensing.LicenseChecker;
import torleria.icons.curve.licensing.LicenseCheckerCallback;
import torleria.icons.curve.licensing.ServerPolicy;
import torleria.icons.curve.licensing.ValueObfuscator;
import torleria.icons.curve.util.AppPrefs;
import torleria.icons.curve.util.ColumnPrefs;

public class LicenseActivity extends Activity implements LicenseCheckerCallback {

    // Replace with your own random salt
    private static final byte[] salt = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    int themeColor;

    private LicenseChecker licenseChecker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        // themeColor is chosen once here and reused by showLicenseDialog.
        if(AppPrefs.getTheme(this) == 0) themeColor = ae.a;
        else themeColor = ae.b;

        Boolean licensed;
        licensed = ColumnPrefs.getLicenseCheck(this);

        // Example: with the resource set to 0, MainActivity opens at once whatever the stored flag
        // says; with 1 and a stored true it also opens at once, and only 1 with false runs the
        // check.
        if (getResources().getInteger(R.integer.license) == 1) {
            // Check stored license state and skip if true
            if (!licensed) {
                  doLicenseCheck();
            } else {
                Intent main = new Intent(this, MainActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                finish();
            }
        } else {
            Intent main = new Intent(this, MainActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
            finish();
        }
    }

    @Override
    public void onStart() {
        // This runs on each start, so returning to this screen sends the UI/Open event again.
        super.onStart();

        // Send an event hit.
        AnalyticsTrackers.getInstance().getTracker(ItemType.APP).send(new HitBuilders.EventBuilder("UI", "Open")
                .setLabel("license")
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // licenseChecker is set only after doLicenseCheck has run, hence the null check.
        if (licenseChecker != null) licenseChecker.onDestroy();
    }

    /**
     * Starts the license check for this device.
     */
    final void doLicenseCheck() {
        // The device id is mixed into the obfuscation of cached responses

        String randomAndroidId =
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        ServerPolicy serverPolicy = new ServerPolicy(this,
                new ValueObfuscator(salt, getPackageName(), randomAndroidId));

        // Unique app key
        licenseChecker = new LicenseChecker(this, serverPolicy, "YOUR_LICENSE_PUBLIC_KEY");
        // The results come back to this activity through its LicenseCheckerCallback methods.
        licenseChecker.checkAccess(this);
    }

    @Override
    public final void onLicensed(int response) {
        Integer.toString(response);

        if (isFinishing()) {
            return;
            // They've stopped the activity
        }

        // Storing true makes the next launch skip the check; MainActivity is then started with
        // LICENSED set to 1.
        ColumnPrefs.setLicenseCheck(this, true);
        Intent main = new Intent(LicenseActivity.this, MainActivity.class);
        main.putExtra("LICENSED", 1);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(main);
        finish();
    }

    @Override
    public final void onLicenseError(int response) {
        Integer.toString(response);

        if (isFinishing()) {
            return;
            // They've stopped the activity
        }

        // Only response 291 turns the dialog into a retry prompt; every other code offers buy.
        boolean canTrySignIn = (response == 291);

        showLicenseDialog(canTrySignIn);
    }

    @Override
    public final void onLicenseFailed(int response) {
        Integer.toString(response);

        if (isFinishing()) {
            return;
            // They've stopped the activity
        }

        // Same rule as onLicenseError: 291 means retry, anything else means buy.
        boolean canTrySignin = (response == 291);

        showLicenseDialog(canTrySignin);
    }

    private void showLicenseDialog(boolean tryRetry) {

        final boolean retry = tryRetry;
        // The retry flag picks both the positive label and the body text, and
        // LicenseDialogCallback receives the same flag.
        new k(this).a(R.string.unlicensed_dialog_title)
                .e().f(themeColor)
                .c(retry ? R.string.retry : R.string.buy)
                .b(retry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
                .d(R.string.cancel).a(new LicenseDialogCallback(this, retry)).h().show();
    }

}
