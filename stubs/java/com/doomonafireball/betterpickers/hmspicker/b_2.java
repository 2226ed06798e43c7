/**
 * Stand-in for the BetterPickers library's hours/minutes/seconds picker builder, written for this
 * project: only the members the app uses.
 */
package com.doomonafireball.betterpickers.hmspicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Vector;

/**
 * Settings for a picker dialog {@link c}; the app reads them to create and show it.
 */
public class b_2 {

    /** Fragment manager the dialog is shown with. */
    public FragmentManager a;

    /** Theme style resource id. */
    public Integer b;

    /** Target fragment for the dialog; the app leaves it null. */
    public Fragment c;

    /** Reference handed back with the result. */
    public int d;

    /** Handlers that get the result. */
    public Vector<HmsPickerDialogHandler> e = new Vector<>();

    /** Preset hours. */
    public int f;

    /** Preset minutes. */
    public int g;

    /** Preset seconds. */
    public int h;
}
