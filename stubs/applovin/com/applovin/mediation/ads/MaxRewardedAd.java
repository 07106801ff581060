// Stand-in for AppLovin SDK (MAX): MaxRewardedAd. A load succeeds at once; showAd plays
// displayed, rewarded, hidden, and the shown ad is used up. Test-only Testing.failNextShow(): the
// next showAd fails to display.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private MaxRewardedAdListener listener;
    private boolean ready;

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // This stub makes a new object on every call, while the AppLovin SDK hands back one shared
        // instance per ad unit id.
        return new MaxRewardedAd();
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        // This stub reports the load at once on the caller's thread; the SDK reports it later,
        // after a network request.
        listener.onAdLoaded(new MaxAd());
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        MaxAd ad = new MaxAd();
        if (Testing.failNextShow) {
            Testing.failNextShow = false;
            listener.onAdDisplayFailed(ad, new MaxError());
            return;
        }
        listener.onAdDisplayed(ad);
        listener.onUserRewarded(ad, new MaxReward());
        listener.onAdHidden(ad);
    }

    /** For tests: the next ad shown fails to display. */
    public static class Testing {
        static boolean failNextShow;

        public static void failNextShow() {
            failNextShow = true;
        }
    }
}
