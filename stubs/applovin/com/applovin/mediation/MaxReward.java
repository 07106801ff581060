// Stand-in for AppLovin SDK (MAX): MaxReward (type only).
package com.applovin.mediation;

/**
 * AppLovin's MaxReward is an interface.
 */
public class MaxReward {
}
