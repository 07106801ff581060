// Stand-in for 360 Torch ad SDK: TorchAd. A rewarded-video load succeeds at once: load
// success, then cached.
package com.ak.torch.shell;

import android.app.Activity;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;

public class TorchAd {
    public static class Builder {
        public Builder(Activity activity, String appKey) {
        }

        public Builder isDebugModel(boolean debug) {
            return this;
        }

        public TorchAd build() {
            return new TorchAd();
        }
    }

    public static class RewardVideoAdLoader {
        private final TorchAdRewardLoaderListener<TorchRewardVideoAd> listener;

        RewardVideoAdLoader(TorchAdRewardLoaderListener<TorchRewardVideoAd> listener) {
            this.listener = listener;
        }

        public void loadAds() {
            TorchRewardVideoAd ad = new TorchRewardVideoAd();
            listener.onAdLoadSuccess(ad);
            listener.onAdCached(ad);
        }
    }

    /**
     * Empty in this stub, so the app key and debug flag given to the Builder have no effect,
     * unlike the SDK, which initialises itself from them.
     */
    public static void initSdk(TorchAd config) {
    }

    public static RewardVideoAdLoader getRewardVideoAdLoader(TorchAdSpace space,
            TorchAdRewardLoaderListener<TorchRewardVideoAd> listener) {
        return new RewardVideoAdLoader(listener);
    }
}
