// Stand-in for AppLovin SDK (MAX): AppLovinSdkSettings (debug switches, nothing to switch here).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean enabled) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
    }
}
