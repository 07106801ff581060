// Stand-in for MuuGame ad SDK: MuuAdSDK. init loads a video; playAdVideo plays showed,
// reward, closed, then loads the next one.
package com.muugame.muuadsdk;

import android.app.Activity;

import java.util.List;

public class MuuAdSDK {
    private static MuuVideoListener listener;

    public static void TestLaunch(Activity activity, List<String> testDevices) {
    }

    public static void init(Activity activity) {
        if (listener != null) {
            listener.videoLoadSuccess();
        }
    }

    public static void SetAdVideoListener(MuuVideoListener videoListener) {
        listener = videoListener;
    }

    public static void playAdVideo(Activity activity) {
        if (listener == null) {
            return;
        }
        listener.videoShowed();
        listener.videoEarnedReward(0, "");
        listener.videoClosed();
        listener.videoLoadSuccess();
    }
}
