/*
 * Empty public final class; it declares no constants or other members.
 */
package torleria.icons.curve;

public final class Constants
{
}
