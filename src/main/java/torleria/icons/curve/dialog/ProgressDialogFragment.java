package torleria.icons.curve.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Progress Dialog Fragment
 */
public final class ProgressDialogFragment extends DialogFragment {
    public ProgressDialog progressDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity must already be attached when this runs, since it is the dialog context.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Getting Icons Ready for Send");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Make our dialog unkillable
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        return progressDialog;
    }
}
