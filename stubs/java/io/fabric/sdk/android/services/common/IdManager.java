/**
 * Stand-in for the Fabric crash-reporting library's identifier holder, written for this project.
 */
package io.fabric.sdk.android.services.common;

import android.content.Context;

import java.util.Collection;

import io.fabric.sdk.android.Kit;

/**
 * Takes the app identifier and the install identifier that Fabric reports under; nothing here
 * reads them.
 */
public class IdManager {

    /**
     * @param context           application context
     * @param appIdentifier     app identifier
     * @param installIdentifier install identifier, may be null
     * @param kits              the kits the identifiers apply to (not needed here)
     */
    public IdManager(Context context, String appIdentifier, String installIdentifier,
            Collection<? extends Kit> kits) {
    }
}
