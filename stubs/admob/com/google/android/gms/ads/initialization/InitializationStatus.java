// Stand-in for AdMob (Google Mobile Ads SDK): InitializationStatus (type only).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
