package torleria.icons.curve.muzei;

import android.view.View;

import torleria.icons.curve.R;

/**
 * Switches the connection mode between its two values
 */
final class ConnectionModeListener implements View.OnClickListener {
    final MuzeiSettings settings;

    // Constructor sets settings
    ConnectionModeListener(MuzeiSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // Get current connection mode
        int connMode = MuzeiPreferences.getConnectionMode(settings);

        // Update the label and switch to the other mode
        if (connMode == 0) {
            settings.connectionText.setText(R.string.config_connection_all);
            MuzeiPreferences.setConnectionMode(settings, 1);

        } else if (connMode == 1) {
            settings.connectionText.setText(R.string.config_connection_wifi);
            MuzeiPreferences.setConnectionMode(settings, 0);
        }

        // Apply state
        settings.applySettings();
    }
}
