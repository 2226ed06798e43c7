/**
 * Stand-in for the Material Dialogs library's dialog, written for this project: only the members
 * the app calls.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A dialog built by {@link k}. It wraps a real {@link AlertDialog}, which does the showing.
 */
public class f {

    private final k settings;
    private final AlertDialog dialog;
    private final View customView;
    private int selectedIndex;

    /**
     * Builds the AlertDialog from the builder's settings and wires its buttons.
     */
    f(k settings) {
        this.settings = settings;
        this.selectedIndex = settings.selectedIndex;
        AlertDialog.Builder builder = new AlertDialog.Builder(settings.context, settings.theme);
        if (settings.title != null) {
            builder.setTitle(settings.title);
        }
        if (settings.content != null) {
            builder.setMessage(settings.content);
        }
        if (settings.items != null) {
            if (settings.choiceCallback != null) {
                builder.setSingleChoiceItems(settings.items, settings.selectedIndex,
                        (d, which) -> selectedIndex = which);
            } else {
                builder.setItems(settings.items, null);
            }
        }
        if (settings.customViewRes != 0) {
            customView = LayoutInflater.from(builder.getContext()).inflate(settings.customViewRes, null);
            builder.setView(customView);
        } else {
            customView = null;
        }
        if (settings.positiveText != null) {
            builder.setPositiveButton(settings.positiveText, null);
        }
        if (settings.negativeText != null) {
            builder.setNegativeButton(settings.negativeText, null);
        }
        builder.setCancelable(settings.cancelable);
        builder.setOnDismissListener(settings.dismissListener);
        dialog = builder.create();
        // Creating the content now makes the buttons and the custom view exist before show().
        dialog.create();
        wireButton(DialogInterface.BUTTON_POSITIVE);
        wireButton(DialogInterface.BUTTON_NEGATIVE);
        if (settings.content != null && settings.items != null) {
            placeListBelowMessage();
        }
    }

    /**
     * Replaces the AlertDialog's own button handling, which always dismisses, with ours.
     */
    private void wireButton(int which) {
        Button button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> onButton(which));
        }
    }

    /**
     * Runs the callbacks for a pressed button, then dismisses unless auto-dismiss is off.
     */
    private void onButton(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (settings.choiceCallback != null) {
                settings.choiceCallback.a(this, selectedIndex);
            }
            if (settings.callback != null) {
                settings.callback.a(this);
            }
        } else if (settings.callback != null) {
            settings.callback.b(this);
        }
        if (settings.autoDismiss) {
            dismiss();
        }
    }

    /**
     * AlertDialog drops the list when it also has a message; put the list back under the message,
     * in the vertical panel that stacks the message's frame, the custom view and the buttons.
     */
    private void placeListBelowMessage() {
        ListView list = dialog.getListView();
        View view = dialog.findViewById(android.R.id.message);
        if (list == null || list.getParent() != null || view == null) {
            return;
        }
        while (!(view instanceof ScrollView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        while (view.getParent() instanceof View && !(view.getParent() instanceof LinearLayout)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof LinearLayout) {
            ViewGroup panel = (ViewGroup) view.getParent();
            panel.addView(list, panel.indexOfChild(view) + 1, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * @return the custom view inflated from the builder's layout, or null if none was set
     */
    public View g() {
        return customView;
    }

    /** Shows the dialog. */
    public void show() {
        dialog.show();
    }

    /** Dismisses the dialog; the dismiss listener is called if it was showing. */
    public void dismiss() {
        dialog.dismiss();
    }
}
