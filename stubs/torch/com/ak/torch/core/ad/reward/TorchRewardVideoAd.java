// Stand-in for 360 Torch ad SDK: TorchRewardVideoAd. show plays show, video complete,
// reward, close and uses the video up.
package com.ak.torch.core.ad.reward;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;

public class TorchRewardVideoAd {
    private TorchAdRewardListener listener;
    private boolean ready = true;

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(TorchAdRewardListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        ready = false;
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onReward();
            listener.onAdClose();
        }
    }
}
