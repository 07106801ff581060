// Stand-in for 4399 AdUnion SDK: AdUnionRewardVideo. Creating it loads a video; show
// plays show, complete, closed, then loads the next one. Test-only Testing.failNextLoad(): the next
// load fails (no fill).
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

public class AdUnionRewardVideo {
    private final OnAuRewardVideoAdListener listener;
    private boolean ready;

    public AdUnionRewardVideo(Activity activity, String posId, OnAuRewardVideoAdListener listener) {
        this.listener = listener;
        load();
    }

    private void load() {
        if (Testing.failNextLoad) {
            Testing.failNextLoad = false;
            listener.onVideoAdFailed("no fill");
            return;
        }
        ready = true;
        listener.onVideoAdLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
        load();
    }

    /** For tests: the next load fails. */
    public static class Testing {
        static boolean failNextLoad;

        public static void failNextLoad() {
            failNextLoad = true;
        }
    }
}
