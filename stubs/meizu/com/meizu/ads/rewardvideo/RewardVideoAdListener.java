// Stand-in for Meizu ad SDK: RewardVideoAdListener.
package com.meizu.ads.rewardvideo;

public interface RewardVideoAdListener {
    void onAdLoaded();

    void onNoAd(int errorCode, String errMsg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed(boolean reward);

    void onAdError(int code, String msg);
}
