// Stand-in for TradPlus ad SDK: CanLoadListener.
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}
