package torleria.icons.curve.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.m;

/**
 * Progress Dialog Fragment
 */
public final class ProgressDialogFragment extends m {
    public ProgressDialog progressDialog;

    @Override
    public Dialog e_() {
        // D must already be set when this runs, since it is passed as the dialog context.
        progressDialog = new ProgressDialog(D);
        progressDialog.setMessage("Getting Icons Ready for Send");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Make our dialog unkillable
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        return progressDialog;
    }
}
