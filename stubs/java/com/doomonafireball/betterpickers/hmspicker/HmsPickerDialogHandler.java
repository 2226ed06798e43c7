/**
 * Stand-in for the BetterPickers library's hours/minutes/seconds result handler, written for this
 * project.
 */
package com.doomonafireball.betterpickers.hmspicker;

/**
 * Receives the time chosen in the hours/minutes/seconds picker dialog.
 */
public interface HmsPickerDialogHandler {

    /**
     * @param reference the reference the dialog was created with
     * @param hours     chosen hours, 0-23
     * @param minutes   chosen minutes, 0-59
     * @param seconds   chosen seconds, 0-59
     */
    void onDialogHmsSet(int reference, int hours, int minutes, int seconds);
}
