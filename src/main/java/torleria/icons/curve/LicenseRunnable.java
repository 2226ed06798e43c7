/*
 * Runnable that calls doLicenseCheck on the activity of the LicenseDialogCallback it was given.
 */
package torleria.icons.curve;

final class LicenseRunnable
    implements Runnable
{

    final LicenseDialogCallback parent;

    LicenseRunnable(LicenseDialogCallback licensedialogcallback)
    {
	parent = licensedialogcallback;
    }

    public final void run()
    {
	parent.activity.doLicenseCheck();
    }
}
