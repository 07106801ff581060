// Stand-in for TradPlus ad SDK: OnAllInterstatitialLoadedStatusListener.
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean isLoadedSuccess, String waterFallId);
}
