/**
 * Stand-in for the BetterPickers library's hours/minutes/seconds picker dialog, written for this
 * project: only the members the app uses.
 */
package com.doomonafireball.betterpickers.hmspicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Vector;

/**
 * Dialog with an {@link HmsPicker} and Cancel / Set buttons. Set hands the reference and the chosen
 * time to every handler in {@link #handlers} and to the activity (if it is a handler), then dismisses.
 */
public class HmsPickerDialogFragment extends DialogFragment {

    private static final String ARG_REFERENCE = "reference";
    private static final String ARG_THEME = "theme";

    /** The picker view, or null while there is no view. */
    public HmsPicker picker;

    /** Handlers that get the result. */
    public Vector<HmsPickerDialogHandler> handlers = new Vector<>();

    /** Preset hours. */
    public int hours;

    /** Preset minutes. */
    public int minutes;

    /** Preset seconds. */
    public int seconds;

    /**
     * Creates the dialog.
     *
     * @param reference  handed back with the result
     * @param themeResId theme style resource id, or 0 for the default
     */
    public static HmsPickerDialogFragment newInstance(int reference, int themeResId) {
        HmsPickerDialogFragment dialog = new HmsPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_REFERENCE, reference);
        args.putInt(ARG_THEME, themeResId);
        dialog.setArguments(args);
        return dialog;
    }

    private int argument(String key) {
        Bundle args = getArguments();
        return args == null ? 0 : args.getInt(key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, argument(ARG_THEME));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int theme = argument(ARG_THEME);
        if (theme != 0) {
            context = new ContextThemeWrapper(context, theme);
        }
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        picker = new HmsPicker(context);
        picker.setTime(hours, minutes, seconds);
        root.addView(picker);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        Button set = new Button(context);
        set.setId(android.R.id.button1);
        set.setText("Set");
        set.setOnClickListener(v -> onSet());
        buttons.addView(set);
        root.addView(buttons);
        return root;
    }

    /**
     * Hands the chosen time to the handlers, then dismisses.
     */
    private void onSet() {
        int reference = argument(ARG_REFERENCE);
        int hours = picker.getHours();
        int minutes = picker.getMinutes();
        int seconds = picker.getSeconds();
        if (handlers != null) {
            for (HmsPickerDialogHandler handler : handlers) {
                handler.onDialogHmsSet(reference, hours, minutes, seconds);
            }
        }
        Activity activity = getActivity();
        if (activity instanceof HmsPickerDialogHandler) {
            ((HmsPickerDialogHandler) activity).onDialogHmsSet(reference, hours, minutes, seconds);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        picker = null;
    }
}
