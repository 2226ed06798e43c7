/*
 * Enum with the single constant APP, used to choose the analytics tracker.
 */
package torleria.icons.curve;

public enum ItemType
{
    APP;
}
