/*
 * Either the ad failed to load or the user earned the reward.
 */
package com.zaldenia.sdk.model.listener;

/**
 * Result of FenlaDexAds.showRewardedAd.
 */
public interface RewardedAdCallback {
    void onLoadAdFail();

    void onUserGetReward();
}
