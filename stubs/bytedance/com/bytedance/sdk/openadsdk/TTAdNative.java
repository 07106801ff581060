// Stand-in for ByteDance ad SDK (openadsdk): TTAdNative. A rewarded-video load succeeds at once:
// loaded, then cached.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        // Always succeeds at once here; the SDK loads asynchronously.
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.rewardName, adSlot.rewardAmount));
        listener.onRewardVideoCached();
    }
}
