/**
 * Stand-in for the Fabric crash-reporting library's identifier holder, written for this project.
 */
package b.a.a.a.a.b;

import android.content.Context;

import java.util.Collection;

import b.a.a.a.p;

/**
 * Holds the app identifier and the install identifier that Fabric reports under.
 */
public class y {

    private final String appIdentifier;
    private final String installIdentifier;

    /**
     * @param context           application context
     * @param appIdentifier     app identifier; the package name if null
     * @param installIdentifier install identifier, may be null
     * @param kits              the kits the identifiers apply to (not needed here)
     */
    public y(Context context, String appIdentifier, String installIdentifier, Collection<? extends p> kits) {
        this.appIdentifier = appIdentifier != null ? appIdentifier : context.getPackageName();
        this.installIdentifier = installIdentifier;
    }

    /** @return the app identifier */
    public String getAppIdentifier() {
        return appIdentifier;
    }

    /** @return the install identifier, or null if none was given */
    public String getInstallIdentifier() {
        return installIdentifier;
    }
}
