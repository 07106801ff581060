// Stand-in for AppLovin SDK (MAX): MaxError (type only).
package com.applovin.mediation;

/**
 * AppLovin's MaxError is an interface.
 */
public class MaxError {
}
