/**
 * Stand-in for the BetterPickers library's hours/minutes/seconds picker view, written for this
 * project.
 */
package com.doomonafireball.betterpickers.hmspicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Three number wheels side by side: hours (0-23), minutes (0-59) and seconds (0-59).
 */
public class HmsPicker extends LinearLayout {

    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final NumberPicker seconds;

    /**
     * @param context the (themed) context to build the views with
     */
    public HmsPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hours = addColumn("Hours", 23);
        minutes = addColumn("Minutes", 59);
        seconds = addColumn("Seconds", 59);
    }

    /**
     * Adds a labelled wheel from 0 to max.
     */
    private NumberPicker addColumn(String label, int max) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(getContext());
        title.setText(label);
        title.setGravity(Gravity.CENTER);
        column.addView(title);
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        column.addView(picker);
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * Sets the shown values; each is clamped to its wheel's range.
     */
    public void setTime(int hours, int minutes, int seconds) {
        set(this.hours, hours);
        set(this.minutes, minutes);
        set(this.seconds, seconds);
    }

    private static void set(NumberPicker picker, int value) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value)));
    }

    /** @return the shown hours */
    int getHours() {
        return hours.getValue();
    }

    /** @return the shown minutes */
    int getMinutes() {
        return minutes.getValue();
    }

    /** @return the shown seconds */
    int getSeconds() {
        return seconds.getValue();
    }
}
