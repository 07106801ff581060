// Stand-in for TradPlus ad SDK: TradPlusInterstitial and its listener.
package com.tradplus.ads.mobileads;

public class TradPlusInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(TradPlusInterstitial interstitial);

        void onInterstitialLoad(TradPlusInterstitial interstitial);

        void onInterstitialShown(TradPlusInterstitial interstitial);

        void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode);

        void onInterstitialClicked(TradPlusInterstitial interstitial);

        void onInterstitialDismissed(TradPlusInterstitial interstitial);

        void onInterstitialRewarded(TradPlusInterstitial interstitial, String currencyName, int amount);
    }
}
