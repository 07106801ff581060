// Stand-in for MuuGame ad SDK: MuuVideoListener.
package com.muugame.muuadsdk;

public interface MuuVideoListener {
    void videoLoadSuccess();

    void videoLoadFailed(int error, String msg);

    void videoShowed();

    void videoShowFailed(int error, String msg);

    void videoEarnedReward(int type, String orderId);

    void videoClosed();
}
