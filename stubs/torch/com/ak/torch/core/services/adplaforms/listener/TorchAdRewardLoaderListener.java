// Stand-in for 360 Torch ad SDK: TorchAdRewardLoaderListener.
package com.ak.torch.core.services.adplaforms.listener;

public interface TorchAdRewardLoaderListener<T> {
    void onAdCached(T ad);

    void onAdLoadSuccess(T ad);

    void onAdLoadFailed(int errorCode, String msg);

    void onAdCachedFailed(int errorCode, String msg);
}
