// Stand-in for TradPlus ad SDK: TradPlusErrorCode (type only).
package com.tradplus.ads.mobileads;

public class TradPlusErrorCode {
}
