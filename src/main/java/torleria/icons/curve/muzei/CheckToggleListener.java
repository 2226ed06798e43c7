/*
 * Click listener for a checkable Muzei settings row: each click flips the tapped CheckedTextView,
 * then saves the settings' wifiOnly value through MuzeiPreferences.
 */
package torleria.icons.curve.muzei;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * Toggles the clicked CheckedTextView and saves the option
 */
final class CheckToggleListener implements View.OnClickListener {
    final MuzeiSettings settings;


    CheckToggleListener(MuzeiSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        ((CheckedTextView)v).toggle();
        MuzeiPreferences.saveOption(settings, settings.wifiOnly);
    }
}
