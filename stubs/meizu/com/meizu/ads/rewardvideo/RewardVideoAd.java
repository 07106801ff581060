// Stand-in for Meizu ad SDK: RewardVideoAd. A load succeeds at once; showAd plays
// show, then closed with the reward earned, and uses the ad up.
package com.meizu.ads.rewardvideo;

import android.app.Activity;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Activity activity, String posId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onAdLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onAdShow();
        listener.onAdClosed(true);
    }
}
