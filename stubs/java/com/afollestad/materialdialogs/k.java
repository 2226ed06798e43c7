/**
 * Stand-in for the Material Dialogs library's dialog builder, written for this project: only the
 * members the app calls.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Collects the dialog settings; {@link #h()} builds the dialog. Every setter returns this builder.
 */
public class k {

    final Context context;
    CharSequence title;
    CharSequence content;
    CharSequence positiveText;
    CharSequence negativeText;
    int customViewRes;
    boolean cancelable = true;
    boolean autoDismiss = true;
    int theme;
    CharSequence[] items;
    int selectedIndex = -1;
    q choiceCallback;
    l callback;
    DialogInterface.OnDismissListener dismissListener;

    /**
     * @param context the context the dialog is shown in (normally an activity)
     */
    public k(Context context) {
        this.context = context;
    }

    /** Sets the title from a string resource. */
    public k a(int titleRes) {
        return a(context.getText(titleRes));
    }

    /** Sets the title. */
    public k a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Sets the message from a string resource. */
    public k b(int contentRes) {
        return b(context.getText(contentRes));
    }

    /** Sets the message. */
    public k b(CharSequence content) {
        this.content = content;
        return this;
    }

    /** Sets the positive button text from a string resource. */
    public k c(int textRes) {
        return c(context.getText(textRes));
    }

    /** Sets the positive button text. */
    public k c(CharSequence text) {
        this.positiveText = text;
        return this;
    }

    /** Sets the negative button text from a string resource. */
    public k d(int textRes) {
        return d(context.getText(textRes));
    }

    /** Sets the negative button text. */
    public k d(CharSequence text) {
        this.negativeText = text;
        return this;
    }

    /** Sets a layout to inflate (with the dialog's themed context) as the custom view. */
    public k e(int layoutRes) {
        this.customViewRes = layoutRes;
        return this;
    }

    /** Makes the dialog not cancelable by the back key or a touch outside. */
    public k e() {
        this.cancelable = false;
        return this;
    }

    /** Buttons no longer dismiss the dialog; the callbacks must do it. */
    public k f() {
        this.autoDismiss = false;
        return this;
    }

    /** Sets the dialog theme, {@link ae#a} or {@link ae#b}. */
    public k f(int theme) {
        this.theme = theme;
        return this;
    }

    /** Sets the list items. */
    public k a(CharSequence[] items) {
        this.items = items;
        return this;
    }

    /**
     * Makes the list single-choice.
     *
     * @param selectedIndex the initially checked index, or -1 for none
     * @param callback      gets the checked index when the positive button is pressed
     */
    public k a(int selectedIndex, q callback) {
        this.selectedIndex = selectedIndex;
        this.choiceCallback = callback;
        return this;
    }

    /** Sets the button callback. */
    public k a(l callback) {
        this.callback = callback;
        return this;
    }

    /** Sets a listener called whenever the dialog is dismissed. */
    public k a(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** Builds the dialog (without showing it). */
    public f h() {
        return new f(this);
    }
}
