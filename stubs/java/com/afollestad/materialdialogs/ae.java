/**
 * Stand-in for the Material Dialogs library's dialog themes, written for this project: only the
 * members the app uses.
 */
package com.afollestad.materialdialogs;

/**
 * The two dialog themes the app picks from, as Android theme resource ids.
 */
public final class ae {

    /** Light dialog theme. */
    public static final int a = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;

    /** Dark dialog theme. */
    public static final int b = android.R.style.Theme_DeviceDefault_Dialog_Alert;

    private ae() {
    }
}
