// Stand-in for AppLovin SDK (MAX): MaxAd (type only).
package com.applovin.mediation;

/**
 * AppLovin's MaxAd is an interface, not a class.
 */
public class MaxAd {
}
