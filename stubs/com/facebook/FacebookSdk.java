// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): the SDK is never initialised here,
// so it has no application id.
package com.facebook;

public class FacebookSdk {
    public static String getApplicationId() {
        return null;
    }

    public static String getSdkVersion() {
        // Fixed text, not the SDK's version.
        return "stand-in";
    }
}
