/*
 * Settings activity that loads the stored Muzei options into its views and, when an interval is
 * picked, writes it to MuzeiPreferences, redraws it and sends ArtSource a reschedule command. The
 * write must come before the command, since ArtSource reads the stored interval when it schedules
 * its next update. The connection and Wi-Fi only views get listeners built with this activity.
 */
package torleria.icons.curve.muzei;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.doomonafireball.betterpickers.hmspicker.HmsPickerDialogHandler;

import torleria.icons.curve.R;
import torleria.icons.curve.util.AppPrefs;

/**
 * Settings screen of the Muzei source: refresh interval, connection mode and the Wi-Fi only box.
 */
public class MuzeiSettings extends AppCompatActivity implements HmsPickerDialogHandler {

    public TextView connectionText;
    public CheckedTextView wifiOnly;
    private MuzeiTextView intervalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so the window uses it.
        AppPrefs.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muzei_settings);

        intervalText = (MuzeiTextView) findViewById(R.id.muzei_interval);
        // Shows the stored interval, or the three hour default when none was picked.
        showInterval(MuzeiPreferences.getRefreshInterval(this));
        intervalText.setOnClickListener(new TimePickerClickListener(this));

        connectionText = (TextView) findViewById(R.id.muzei_connection);
        // Mode 0 reads as Wi-Fi only; any other value shows the all-connections text.
        connectionText.setText(MuzeiPreferences.getConnectionMode(this) == 0
                ? R.string.config_connection_wifi : R.string.config_connection_all);
        connectionText.setOnClickListener(new ConnectionModeListener(this));

        wifiOnly = (CheckedTextView) findViewById(R.id.muzei_wifi_only);
        wifiOnly.setChecked(MuzeiPreferences.isWifiOnly(this));
        wifiOnly.setOnClickListener(new CheckToggleListener(this));
    }

    @Override
    public void onDialogHmsSet(int reference, int hours, int minutes, int seconds) {
        // The long literals keep the sum from overflowing int: 1 h 30 min 0 s gives ((60 + 30) *
        // 60 + 0) * 1000 = 5,400,000 ms.
        long millis = ((hours * 60L + minutes) * 60L + seconds) * 1000L;
        MuzeiPreferences.setRefreshInterval(this, millis);
        showInterval(millis);
        applySettings();
    }

    /**
     * Tells the art source to schedule its next update after the stored interval.
     */
    public void applySettings() {
        Intent intent = new Intent(this, ArtSource.class);
        intent.setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND");
        intent.putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", ArtSource.COMMAND_ID_RESCHEDULE);
        startService(intent);
    }

    /**
     * Shows the interval as hh:mm:ss.
     */
    private void showInterval(long millis) {
        // Hours are not wrapped at a day: 5,400,000 ms is 5400 s, giving 1 hour, 30 minutes and 0
        // seconds, while 100,000 s gives 27 hours.
        long totalSeconds = millis / 1000L;
        intervalText.setText(NumberPadding.padTwoDigits((int) (totalSeconds / 3600L)) + ":"
                + NumberPadding.padTwoDigits((int) (totalSeconds / 60L % 60L)) + ":"
                + NumberPadding.padTwoDigits((int) (totalSeconds % 60L)));
    }
}
