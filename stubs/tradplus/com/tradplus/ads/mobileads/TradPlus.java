// Stand-in for TradPlus ad SDK: TradPlus.
package com.tradplus.ads.mobileads;

import android.app.Activity;

public class TradPlus {
    private static final TradPlus invoker = new TradPlus();

    public static TradPlus invoker() {
        return invoker;
    }

    public void initSDK(Activity activity, String appId) {
    }
}
