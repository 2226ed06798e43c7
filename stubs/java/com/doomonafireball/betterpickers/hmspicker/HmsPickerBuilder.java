/**
 * Stand-in for the BetterPickers library's hours/minutes/seconds picker builder, written for this
 * project: only the members the app uses.
 */
package com.doomonafireball.betterpickers.hmspicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Vector;

/**
 * Settings for a picker dialog {@link HmsPickerDialogFragment}; the app reads them to create and show it.
 */
public class HmsPickerBuilder {

    /** Fragment manager the dialog is shown with. */
    public FragmentManager manager;

    /** Theme style resource id. */
    public Integer styleResId;

    /** Target fragment for the dialog; the app leaves it null. */
    public Fragment targetFragment;

    /** Reference handed back with the result. */
    public int reference;

    /** Handlers that get the result. */
    public Vector<HmsPickerDialogHandler> handlers = new Vector<>();

    /** Preset hours. */
    public int hours;

    /** Preset minutes. */
    public int minutes;

    /** Preset seconds. */
    public int seconds;
}
