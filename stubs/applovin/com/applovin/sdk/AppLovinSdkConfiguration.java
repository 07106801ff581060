// Stand-in for AppLovin SDK (MAX): AppLovinSdkConfiguration (type only).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
