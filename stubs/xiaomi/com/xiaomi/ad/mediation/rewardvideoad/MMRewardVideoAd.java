// Stand-in for Xiaomi MiMo ad mediation SDK: MMRewardVideoAd. showAd plays shown, video complete,
// reward, closed (shown, skipped, closed after MMAdRewardVideo.Testing.skipNextVideo()).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Never reports a click or an error, which the SDK does when the user taps the ad or playback
     * fails.
     */
    public void showAd(Activity activity) {
        if (listener == null) {
            return;
        }
        listener.onAdShown(this);
        if (MMAdRewardVideo.Testing.skipNextVideo) {
            MMAdRewardVideo.Testing.skipNextVideo = false;
            listener.onAdVideoSkipped(this);
            listener.onAdClosed(this);
            return;
        }
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
        listener.onAdClosed(this);
    }
}
