// Stand-in for 360 Torch ad SDK: TorchAdRewardListener.
package com.ak.torch.core.services.adplaforms.listener;

public interface TorchAdRewardListener {
    void onAdShow();

    void onVideoComplete();

    void onReward();

    void onAdClose();

    void onAdClick();
}
