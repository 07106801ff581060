// Stand-in for Xiaomi MiMo ad mediation SDK: MMAdRewardVideo. A load succeeds at once. Test-only
// Testing.failNextLoad(): the next load fails (no fill); Testing.skipNextVideo(): the next video
// shown is skipped (no completion, no reward).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Activity activity, String posId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (Testing.failNextLoad) {
            Testing.failNextLoad = false;
            listener.onRewardVideoAdLoadError(new MMAdError());
            return;
        }
        listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
    }

    /** For tests: the next load fails; the next video shown is skipped. */
    public static class Testing {
        static boolean failNextLoad;
        static boolean skipNextVideo;

        public static void failNextLoad() {
            failNextLoad = true;
        }

        public static void skipNextVideo() {
            skipNextVideo = true;
        }
    }
}
