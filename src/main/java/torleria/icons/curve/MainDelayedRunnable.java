package torleria.icons.curve;

/**
 * Passes false to the drawer layout's a().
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
	activity.drawerLayout.a(false);
    }
}
