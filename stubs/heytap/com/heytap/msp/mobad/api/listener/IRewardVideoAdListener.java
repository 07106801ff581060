// Stand-in for HeyTap (OPPO) mobad SDK: IRewardVideoAdListener.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... objects);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long position);

    void onAdClick(long position);
}
