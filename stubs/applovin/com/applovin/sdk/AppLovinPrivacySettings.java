// Stand-in for AppLovin SDK (MAX): AppLovinPrivacySettings.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    /**
     * Empty here; the SDK records the consent choice.
     */
    public static void setHasUserConsent(boolean hasConsent, Context context) {
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
    }
}
