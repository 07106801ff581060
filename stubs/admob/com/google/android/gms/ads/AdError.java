// Stand-in for AdMob (Google Mobile Ads SDK): AdError (type only).
package com.google.android.gms.ads;

/**
 * Empty here; the real AdError carries a code, a message and a domain.
 */
public class AdError {
}
