/*
 * Holds a MainActivity and, when run, acts only on that activity's drawerLayout, so it must run
 * after the layout exists.
 */
package torleria.icons.curve;

/**
 * Closes the navigation drawer.
 */
final class MainDelayedRunnable
    implements Runnable
{

    final MainActivity activity;

    MainDelayedRunnable(MainActivity mainactivity)
    {
	activity = mainactivity;
    }

    public final void run()
    {
	activity.drawerLayout.closeDrawers();
    }
}
