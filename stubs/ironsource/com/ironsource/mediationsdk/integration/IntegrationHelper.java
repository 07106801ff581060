// Stand-in for ironSource Mediation SDK: IntegrationHelper (nothing to check here).
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    /**
     * The ironSource SDK checks adapters and logs the results here; this stub does nothing.
     */
    public static void validateIntegration(Activity activity) {
    }
}
