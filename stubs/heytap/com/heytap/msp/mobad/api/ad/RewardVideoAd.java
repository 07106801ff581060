// Stand-in for HeyTap (OPPO) mobad SDK: RewardVideoAd. A load succeeds at once; showAd plays
// start, complete, reward, close and uses the ad up. Test-only Testing.failNextLoad(): the next load
// fails (no fill).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        if (Testing.failNextLoad) {
            Testing.failNextLoad = false;
            listener.onAdFailed(10003, "no fill");
            return;
        }
        ready = true;
        listener.onAdSuccess();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onVideoPlayStart();
        listener.onVideoPlayComplete();
        listener.onReward();
        listener.onVideoPlayClose(0);
    }

    public void destroyAd() {
        ready = false;
    }

    /** For tests: the next load fails. */
    public static class Testing {
        static boolean failNextLoad;

        public static void failNextLoad() {
            failNextLoad = true;
        }
    }
}
