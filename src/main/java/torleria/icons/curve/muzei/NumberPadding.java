/*
 * Left-pads values below ten with one zero, so 7 gives 07.
 */
package torleria.icons.curve.muzei;

public final class NumberPadding {
    static String padTwoDigits(int value) {
        if (value < 10)
            return "0" + String.valueOf(value);
        return String.valueOf(value);
    }
}
