// Stand-in for TradPlus ad SDK: TestDeviceUtil.
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil instance = new TestDeviceUtil();

    public static TestDeviceUtil getInstance() {
        return instance;
    }

    /**
     * The flag is ignored here, unlike TradPlus.
     */
    public void setNeedTestDevice(boolean need) {
    }
}
