package torleria.icons.curve.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torleria.icons.curve.R;

/**
 * Shows the author's e-mail address; the contact button opens a mail to it.
 */
public final class ContactFragment extends Fragment implements View.OnClickListener {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView contactText = (TextView) view.findViewById(R.id.contact_text);
        contactText.setText(getString(R.string.contact_text) + "\n" + getString(R.string.app_email));
        getActivity().findViewById(R.id.fab_contact).setOnClickListener(this);
    }

    /**
     * The contact button: a mail to the author, or a note when no mail app is installed.
     */
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.app_email)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Snackbar.make(view, getString(R.string.system_no_email_client), Snackbar.LENGTH_LONG).show();
        }
    }
}
