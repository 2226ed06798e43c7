/**
 * Stand-in for the Material Dialogs library's button callback, written for this project: only the
 * members the app calls.
 */
package com.afollestad.materialdialogs;

/**
 * Button callback. Subclasses override the buttons they care about; the defaults do nothing.
 */
public class l {

    /**
     * Called when the positive button is pressed.
     *
     * @param dialog the dialog whose button was pressed
     */
    public void a(f dialog) {
    }

    /**
     * Called when the negative button is pressed.
     *
     * @param dialog the dialog whose button was pressed
     */
    public void b(f dialog) {
    }
}
