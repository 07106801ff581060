// Stand-in for ironSource Mediation SDK: IronSource (legacy rewarded-video API).
// init makes a rewarded video available; showRewardedVideo plays opened, started, ended,
// rewarded, closed. The device has no advertising id here.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Map;

public class IronSource {
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean rewardedVideoAvailable;

    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setUserId(String userId) {
    }

    /**
     * The ironSource SDK reports availability later, after a video loads.
     */
    public static void init(Activity activity, String appKey) {
        rewardedVideoAvailable = true;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void setRewardedVideoServerParameters(Map<String, String> parameters) {
    }

    public static void clearRewardedVideoServerParameters() {
    }

    /**
     * Unlike the ironSource SDK, this never checks availability or calls
     * onRewardedVideoAdShowFailed, and all callbacks run before it returns.
     */
    public static void showRewardedVideo(String placementName) {
        if (rewardedVideoListener == null) {
            return;
        }
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setConsent(boolean consent) {
    }

    public static void setMetaData(String key, String value) {
    }
}
