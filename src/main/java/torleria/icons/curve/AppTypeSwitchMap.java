/*
 * Maps ItemType ordinals to case numbers: APP gets 1, and a slot left unfilled stays 0.
 */
package torleria.icons.curve;

final class AppTypeSwitchMap
{

    static final int[] ITEM_TYPE_ORDINALS = new int[ItemType.values().length];

    static
    {
	try
	{
	    ITEM_TYPE_ORDINALS[ItemType.APP.ordinal()] = 1;
	}
	catch (NoSuchFieldError e)
	{
	}
    }
}
