// Stand-in for Huanju SSP SDK: RewardVideoAd. Showing a ready video plays shown,
// video complete, reward verified, closed, and uses the video up.
package com.huanju.ssp.sdk.inf;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoAd {
    boolean ready;
    String rewardName = "";
    int rewardAmount;
    private TTRewardVideoAd.RewardAdInteractionListener listener;

    public boolean isVideoReady() {
        return ready;
    }

    public void showRewardVideoAd(Activity activity) {
        ready = false;
        TTRewardVideoAd video = new TTRewardVideoAd(rewardName, rewardAmount);
        video.setRewardAdInteractionListener(listener);
        video.showRewardVideoAd(activity);
    }

    public void setmRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setmRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setmUserID(String userId) {
    }

    public void setmOrientation(int orientation) {
    }

    public void setRewardAdInteractionListener(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.listener = listener;
    }
}
