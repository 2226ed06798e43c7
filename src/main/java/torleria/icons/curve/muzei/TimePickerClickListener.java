/*
 * Opens the hours-minutes-seconds picker when a Muzei settings view is clicked. An
 * HmsPickerBuilder gets the activity's support fragment manager and the picker style, then one
 * fragment transaction drops any earlier picker tagged hms_dialog, goes on the back stack and
 * shows the new dialog under that tag. The builder's reference, target fragment, handlers and any
 * preset time are copied onto the dialog.
 */
package torleria.icons.curve.muzei;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.doomonafireball.betterpickers.hmspicker.HmsPickerBuilder;
import com.doomonafireball.betterpickers.hmspicker.HmsPickerDialogFragment;

import torleria.icons.curve.R;

/**
 * Custom listener class: extends OnClickListener
 */
final class TimePickerClickListener implements View.OnClickListener {
    final MuzeiSettings settings;

    // Constructor sets settings
    TimePickerClickListener(MuzeiSettings settings) {
        this.settings = settings;
    }



    @Override
    public void onClick(View v) {
        // Create our picker
        HmsPickerBuilder pick = new HmsPickerBuilder();
        pick.manager = settings.getSupportFragmentManager();
        pick.styleResId = R.style.BetterPickersDialogFragment;

        // Show our picker, replacing a previous one if present
        if (pick.manager != null && pick.styleResId != null) {
            FragmentTransaction transaction = pick.manager.beginTransaction();
            // Removing the earlier picker in the same transaction makes a repeated tap replace the
            // open picker rather than add a second one.
            Fragment previous = pick.manager.findFragmentByTag("hms_dialog");
            if (previous != null) {
                transaction.remove(previous);
            }
            transaction.addToBackStack(null);
            HmsPickerDialogFragment dialog = HmsPickerDialogFragment.newInstance(pick.reference,
                    pick.styleResId.intValue());
            if (pick.targetFragment != null) {
                dialog.setTargetFragment(pick.targetFragment, 0);
            }
            dialog.handlers = pick.handlers;
            // The OR of the three values is zero only when all are zero, so any nonzero field,
            // e.g. 0|5|0 = 5, copies the preset time.
            if ((pick.hours | pick.minutes | pick.seconds) != 0) {
                int hours = pick.hours;
                int minutes = pick.minutes;
                int seconds = pick.seconds;
                dialog.hours = hours;
                dialog.minutes = minutes;
                dialog.seconds = seconds;
                // The picker view may not exist yet, so the time is also kept in the dialog's
                // fields.
                if (dialog.picker != null) {
                    dialog.picker.setTime(hours, minutes, seconds);
                }
            }
            int backStackId = dialog.show(transaction, "hms_dialog");
        }
    }
}
