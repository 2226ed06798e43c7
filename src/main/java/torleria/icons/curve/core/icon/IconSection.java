package torleria.icons.curve.core.icon;

import java.util.ArrayList;

/**
 * The icons of the six icon tabs, as Integer drawable ids. All fields stay null until IconLoadTask
 * has finished; sections is set last, so a non-null sections means every section is ready.
 */
public final class IconSection {
    public static ArrayList section1;
    public static ArrayList section2;
    public static ArrayList section3;
    public static ArrayList section4;
    public static ArrayList section5;
    public static ArrayList section6;
    // The six section lists, in tab order
    public static ArrayList sections;
}
