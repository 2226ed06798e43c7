/**
 * Stand-in for the Fabric crash-reporting library's identifier holder, written for this project.
 */
package b.a.a.a.a.b;

import android.content.Context;

import java.util.Collection;

import b.a.a.a.p;

/**
 * Takes the app identifier and the install identifier that Fabric reports under; nothing here
 * reads them.
 */
public class y {

    /**
     * @param context           application context
     * @param appIdentifier     app identifier
     * @param installIdentifier install identifier, may be null
     * @param kits              the kits the identifiers apply to (not needed here)
     */
    public y(Context context, String appIdentifier, String installIdentifier, Collection<? extends p> kits) {
    }
}
