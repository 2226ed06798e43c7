package torleria.icons.curve.core.icon;

/**
 * True while a launcher has asked for an icon: a chosen icon is then sent back instead of shown.
 */
public final class IconPickerState {
    public static boolean enabled;

    public static void setEnabled(boolean pickerEnabled) {
        enabled = pickerEnabled;
    }
}
