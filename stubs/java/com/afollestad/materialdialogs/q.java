/**
 * Stand-in for the Material Dialogs library's single-choice callback, written for this project:
 * only the members the app calls.
 */
package com.afollestad.materialdialogs;

/**
 * Receives the chosen list index of a single-choice dialog when its positive button is pressed.
 */
public interface q {

    /**
     * @param dialog the dialog
     * @param which  the checked list index, or -1 if none is checked
     * @return true to accept the selection
     */
    boolean a(f dialog, int which);
}
