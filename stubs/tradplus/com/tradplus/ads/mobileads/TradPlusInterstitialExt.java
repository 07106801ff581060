// Stand-in for TradPlus ad SDK: TradPlusInterstitialExt. loadConfig lets loading start
// (canLoad); a load succeeds at once; show plays shown, rewarded (one), dismissed and uses the
// ad up.
package com.tradplus.ads.mobileads;

import android.app.Activity;

import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    private CanLoadListener canLoadListener;
    private InterstitialAdListener adListener;
    private OnAllInterstatitialLoadedStatusListener statusListener;
    private boolean ready;

    /**
     * The activity and ad unit id are ignored, so every unit behaves the same.
     */
    public TradPlusInterstitialExt(Activity activity, String adUnitId) {
    }

    public void setCanLoadListener(CanLoadListener listener) {
        canLoadListener = listener;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void setOnAllInterstatitialLoadedStatusListener(OnAllInterstatitialLoadedStatusListener listener) {
        statusListener = listener;
    }

    public void loadConfig() {
        if (canLoadListener != null) {
            canLoadListener.canLoad();
        }
    }

    public void load() {
        ready = true;
        if (adListener != null) {
            adListener.onInterstitialLoaded(this);
        }
        if (statusListener != null) {
            statusListener.onLoadStatus(true, "");
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        if (adListener != null) {
            adListener.onInterstitialShown(this);
            adListener.onInterstitialRewarded(this, "", 1);
            adListener.onInterstitialDismissed(this);
        }
    }

    public void confirmUWSAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Empty in this stub, unlike TradPlus, which releases the ad here; the listeners and the ready
     * flag stay set.
     */
    public void destroy() {
    }
}
