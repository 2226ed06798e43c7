package torleria.icons.curve.muzei;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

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
        com.doomonafireball.betterpickers.hmspicker.b_2 pick = new com.doomonafireball.betterpickers.hmspicker.b_2();
        // Both fields are set just above, so the guard below always passes here.
        pick.a = settings.getSupportFragmentManager();
        pick.b = R.style.BetterPickersDialogFragment;

        // Show our picker, replacing a previous one if present
        if (pick.a != null && pick.b != null) {
            FragmentTransaction transaction = pick.a.beginTransaction();
            // Any earlier picker with the same tag is removed first so only one is shown.
            Fragment previous = pick.a.findFragmentByTag("hms_dialog");
            if (previous != null) {
                transaction.remove(previous);
            }
            transaction.addToBackStack(null);
            com.doomonafireball.betterpickers.hmspicker.c dialog = com.doomonafireball.betterpickers.hmspicker.c.a(pick.d,
                    pick.b.intValue());
            if (pick.c != null) {
                dialog.setTargetFragment(pick.c, 0);
            }
            dialog.ak = pick.e;
            // Preset hours, minutes and seconds are applied only if at least one is non-zero.
            if ((pick.f | pick.g | pick.h) != 0) {
                int hours = pick.f;
                int minutes = pick.g;
                int seconds = pick.h;
                dialog.al = hours;
                dialog.am = minutes;
                dialog.an = seconds;
                if (dialog.aj != null) {
                    dialog.aj.a(hours, minutes, seconds);
                }
            }
            // The same tag is used so the next click can find and replace this dialog.
            int backStackId = dialog.show(transaction, "hms_dialog");
        }
    }
}
