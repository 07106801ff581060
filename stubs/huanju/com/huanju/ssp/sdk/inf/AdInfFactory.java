// Stand-in for Huanju SSP SDK: AdInfFactory. A rewarded-video request succeeds at once
// (loaded, then cached) and leaves the video ready.
package com.huanju.ssp.sdk.inf;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class AdInfFactory {
    private static AdInfFactory instance;
    private final AdManager adManager = new AdManager();

    public static AdInfFactory getInstance() {
        if (instance == null) {
            instance = new AdInfFactory();
        }
        return instance;
    }

    public void attach(Activity activity, String appId, boolean debug) {
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public AdUtils getAdUtils() {
        return new AdUtils();
    }

    public RewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        return new RewardVideoAd();
    }

    public static class AdManager {
        public void reqRewardVideoAd(RewardVideoAd ad, int orientation, TTAdNative.RewardVideoAdListener listener) {
            ad.ready = true;
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(ad.rewardName, ad.rewardAmount));
            listener.onRewardVideoCached();
        }
    }

    public static class AdUtils {
    }
}
