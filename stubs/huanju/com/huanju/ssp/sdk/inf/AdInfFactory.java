// Stand-in for Huanju SSP SDK: AdInfFactory. A rewarded-video request succeeds at once
// (loaded, then cached) and leaves the video ready. Test-only Testing.failNextLoad(): the next
// request fails (no fill).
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
            if (Testing.failNextLoad) {
                Testing.failNextLoad = false;
                listener.onError(20001, "no fill");
                return;
            }
            ad.ready = true;
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(ad.rewardName, ad.rewardAmount));
            listener.onRewardVideoCached();
        }
    }

    public static class AdUtils {
    }

    /** For tests: the next rewarded-video request fails. */
    public static class Testing {
        static boolean failNextLoad;

        public static void failNextLoad() {
            failNextLoad = true;
        }
    }
}
