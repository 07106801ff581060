package com.zaldenia.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.listener.RewardedAdCallback;

import logging.Logger;
import logging.ToastUtil;

/**
 * Singleton holding at most one banner, one interstitial and one rewarded ad. Every public entry
 * point first checks the SDK's ad switch.
 */
public class FenlaDexAds {

  /**
   * Volatile plus the second null check in getInstance keep other threads from seeing a partly
   * built instance. The lock is taken only while instance is still null.
   */
  public volatile static FenlaDexAds instance = null;

  public ViewGroup bannerContainer;
  public RewardedAd rewardedAd = null;
  public InterstitialAd interstitialAd = null;
  public boolean bannerShowing = false;

  public AdView bannerView;
  public String interstitialId;
  public String rewardedId;

  // True while a rewarded ad request is in flight.
  public boolean rewardedLoading;

  private FenlaDexAds() {

  }

  public static FenlaDexAds getInstance() {
    if (instance == null) {
      synchronized (FenlaDexAds.class) {
        if (instance == null) {
          instance = new FenlaDexAds();
        }
      }
    }
    return instance;
  }

  /**
   * Expects bannerView to be built already, as showBannerAd does before calling this.
   */
  public final void loadBanner() {
    if (!ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      Logger.log("FenlaDexAds loadBanner : ad close");
      return;
    }
    AdRequest adRequest = new AdRequest.Builder().build();
    bannerView.loadAd(adRequest);
    bannerView.setAdListener(new AdListener() {
      @Override
      public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        Logger.log("banner onAdClicked");
      }

      @Override
      public void onAdClosed() {
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
        Logger.log("banner onAdClosed");
        bannerShowing = false;
        bannerContainer.removeView(bannerView);
      }

      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        // Code to be executed when an ad request fails.
        Logger.log("banner onAdFailedToLoad");
        Logger.log(adError.toString());
      }

      @Override
      public void onAdImpression() {
        // Code to be executed when an impression is recorded
        // for an ad.
        Logger.log("banner onAdImpression");
      }

      @Override
      public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        Logger.log("banner onAdLoaded");
      }

      @Override
      public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        Logger.log("banner onAdOpened");
      }
    });
  }

  public void initAdmob(Context context) {
    Logger.log("FenlaDexAds : initAdmob");
    if (!ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      Logger.log("FenlaDexAds initAdmob : ad close");
      return;
    }
    // The completion callback only logs; the load methods do not wait for it.
    MobileAds.initialize(context, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
        Logger.log("admob init success");
      }
    });
  }

  public void loadInterstitialAd(Context context, String unitId) {
    if (!ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      Logger.log("FenlaDexAds loadInterstitialAd : ad close");
      return;
    }
    if (TextUtils.isEmpty(unitId)) {
      return;
    }
    // Stored for the reload after dismissal and for showInterstitialAd when no ad is ready.
    interstitialId = unitId;
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(context, unitId, adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            Logger.log("InterstitialAd onAdLoaded");
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            Logger.log("InterstitialAd error : " + loadAdError.toString());
            interstitialAd = null;
          }
        });
  }

  public void loadRewardedAd(Context context, String unitId) {
    Logger.log("FenlaDexAds : loadRewardedAd");
    if (!ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      Logger.log("FenlaDexAds loadRewardedAd : ad close");
      return;
    }
    if (TextUtils.isEmpty(unitId)) {
      return;
    }
    // The id is kept so later reloads need no id from the caller. An empty id returns earlier,
    // leaving the last stored id in place.
    rewardedId = unitId;
    // Set before the request and cleared in both load callbacks, so showRewardedAd can tell a
    // pending load from an idle one.
    rewardedLoading = true;
    AdRequest adRequest = new AdRequest.Builder().build();

    RewardedAd.load(context, unitId, adRequest, new RewardedAdLoadCallback() {
      @Override
      public void onAdLoaded(RewardedAd ad) {
        rewardedAd = ad;
        rewardedLoading = false;
        Logger.log("RewardedAd onAdLoaded");
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        rewardedAd = null;
        rewardedLoading = false;
        Logger.log("RewardedAd error : " + loadAdError.toString());
      }
    });
  }

  /**
   * IronSource pause and resume are forwarded only while ads are enabled, and are meant to be
   * called from the host activity's own onPause and onResume.
   */
  public void onPause(Activity activity) {
    if (ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      IronSource.onPause(activity);
    }
  }

  public void onResume(Activity activity) {
    if (ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      IronSource.onResume(activity);
    }
  }

  public void showBannerAd(Context context, int resId) {
    if (!ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      Logger.log("FenlaDexAds showBannerAd : ad close");
      return;
    }
    // The banner unit id comes from the token data rather than a parameter. An empty id only shows
    // a toast.
    String unitId = FenlaDexSdk.GAME_SDK.getTokenLogic().getAdConfig(context).getBanner();
    if (TextUtils.isEmpty(unitId)) {
      ToastUtil.show(context, "unitId is empty");
      return;
    }
    // The cast requires an Activity context; any other Context throws ClassCastException.
    Activity activity = (Activity) context;
    // resId must name a ViewGroup in the activity's current layout, or findViewById returns null.
    bannerContainer = activity.findViewById(resId);
    AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
        context,
        getContainerDpWidth(context, bannerContainer));
    // bannerShowing keeps repeated calls from stacking more AdViews into the container. Only
    // onAdClosed clears it, and that also removes the view.
    if (!bannerShowing) {
      bannerView = new AdView(context);
      bannerView.setAdUnitId(unitId);
      bannerView.setAdSize(adSize);
      bannerShowing = true;
      // The view is attached and the load started on the UI thread because both touch the view
      // hierarchy. loadBanner runs after addView in the same block.
      activity.runOnUiThread(() -> {
        bannerContainer.addView(bannerView);
        loadBanner();
      });
    }
  }

  public void showInterstitialAd(final Activity activity) {
    if (!ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      Logger.log("FenlaDexAds showInterstitialAd : ad close");
      return;
    }
    if (this.interstitialAd != null) {
      this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
          // Called when fullscreen content is dismissed.
          // Make sure to set your reference to null so you don't
          // show it a second time.
          Logger.log("InterstitialAd dismissed fullscreen content.");
          interstitialAd = null;
          loadInterstitialAd(activity, interstitialId);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          // Called when fullscreen content failed to show.
          // Make sure to set your reference to null so you don't
          // show it a second time.
          Logger.log("InterstitialAd failed to show fullscreen content.");
          interstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
          // Called when fullscreen content is shown.
          Logger.log("InterstitialAd showed fullscreen content.");
        }

        @Override
        public void onAdImpression() {
          // Called when an impression is recorded for an ad.
          Logger.log("InterstitialAd recorded an impression.");
        }

        @Override
        public void onAdClicked() {
          // Called when ad is clicked.
          Logger.log("InterstitialAd was clicked.");
        }
      });
      activity.runOnUiThread(() -> {
        interstitialAd.show(activity);
      });
    } else {
      Logger.log("The InterstitialAd ad wasn't ready yet.");
      // If no id was ever stored, loadInterstitialAd returns at its empty check and nothing is
      // requested.
      loadInterstitialAd(activity, interstitialId);
    }
  }

  public void showRewardedAd(final Activity activity, RewardedAdCallback rewardedAdCallback) {
    Logger.log("FenlaDexAds : showRewardedAd");
    // With ads switched off this returns before any callback, so neither onLoadAdFail nor
    // onUserGetReward fires.
    if (!ConfigManager.CONFIG_MANAGER.getSdkParam().isOpenAd()) {
      Logger.log("FenlaDexAds showRewardedAd : ad close");
      return;
    }
    if (this.rewardedAd != null) {
      this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
          // Called when fullscreen content is dismissed.
          // Make sure to set your reference to null so you don't
          // show it a second time.
          Logger.log("RewardedAd dismissed fullscreen content.");
          // The reference is cleared before reloading so this ad object is never shown twice. The
          // reload uses the last stored id.
          FenlaDexAds.this.rewardedAd = null;
          loadRewardedAd(activity, rewardedId);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          // Called when fullscreen content failed to show.
          // Make sure to set your reference to null so you don't
          // show it a second time.
          Logger.log("RewardedAd failed to show fullscreen content.");
          // Here the caller hears of the failure and the ad is dropped without a reload. The next
          // showRewardedAd call then finds no ad and starts one.
          rewardedAdCallback.onLoadAdFail();
          FenlaDexAds.this.rewardedAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
          // Called when fullscreen content is shown.
          Logger.log("RewardedAd showed fullscreen content.");
        }

        @Override
        public void onAdImpression() {
          // Called when an impression is recorded for an ad.
          Logger.log("RewardedAd recorded an impression.");
        }

        @Override
        public void onAdClicked() {
          // Called when ad is clicked.
          Logger.log("RewardedAd was clicked.");
        }
      });
      activity.runOnUiThread(() -> {
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
          @Override
          public void onUserEarnedReward(RewardItem rewardItem) {
            Logger.log("The user earned the reward.");
            int rewardAmount = rewardItem.getAmount();
            String rewardType = rewardItem.getType();
            // This listener is the only place that reports the reward. Dismissing the ad without
            // earning it calls nothing on rewardedAdCallback.
            rewardedAdCallback.onUserGetReward();
          }
        });
      });
    } else {
      Logger.log("The rewarded ad wasn't ready yet.");
      // When no ad is ready, failure is reported and a new load started only if no request is
      // already in flight. While one is pending, the call returns without invoking
      // rewardedAdCallback.
      if (!rewardedLoading) {
        rewardedAdCallback.onLoadAdFail();
        loadRewardedAd(activity, rewardedId);
      }
    }
  }

  public final int getContainerDpWidth(Context context, View container) {
    int adWidthPixels = container.getWidth();
    float density = context.getResources().getDisplayMetrics().density;
    // Example: 1080 px at density 2.75 is 392.7, which the cast truncates to 392 dp. The width is
    // 0 until the container has been laid out.
    return (int) (adWidthPixels / density);
  }
}
