// Stand-in for AdMob (Google Mobile Ads SDK): LoadAdError (type only).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
