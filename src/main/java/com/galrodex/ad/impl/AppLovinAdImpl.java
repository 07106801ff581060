/*
 * Bridges rewarded videos from the AppLovin MAX SDK to a Unity game object and reports each
 * outcome as a JSON message. Init must run first. It stores the activity and callback name and
 * starts the SDK, and createRewardedAd builds and loads the ad only once the SDK reports it is
 * initialized. ShowVideoAD then shows a ready ad or answers with an error. The SDK calls back into
 * the listener methods here, which reload the ad and pass reward, click, close and failure results
 * through NotifyGame. Load failures are retried after a 30-second delay, counted by retryAttempt.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.quickgame.android.sdk.QuickGameManager;

import org.json.JSONObject;

public class AppLovinAdImpl implements IDodAD, MaxRewardedAdListener {
    /**
     * Result codes sent to the game as the string value of "ret". 0 means the reward was earned
     * and negative values are the other outcomes, for example -6 when the ad is closed.
     */
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;
    private static final int LoadAdIsNotReady = -4;
    private static final int ClickAd = -5;
    private static final int CloseAd = -6;

    private String TAG = "AppLovinAdImpl";
    private Activity mActity;
    private QuickGameManager sdkInstance;
    /**
     * Static, so the param stored by the last ShowVideoAD is what onUserRewarded echoes back.
     * NotifyGame clears it only after a success (ret 0); a failed display clears it too.
     */
    private static String RewardParam = "";
    private String mCallbackGoName;

    private MaxRewardedAd rewardedAd;
    /**
     * Counts load failures since the last successful load. onAdLoaded resets it to 0, and
     * onAdLoadFailed stops scheduling retries once it reaches 3.
     */
    private int retryAttempt;

    @Override
    public void Init(final Activity activity, final String callbackGo) {
        Log.d(TAG, "Init: ");

        mActity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallbackGoName = callbackGo;
                sdkInstance = QuickGameManager.getInstance();

                final String DodAdPosId = PlatformInterface.GetDodSdkCfg("DodAdPosId");
                String isTestModel = PlatformInterface.GetDodSdkCfg("isTestModel");
                
                // The mediation provider is set on the SDK instance before initializeSdk is
                // called.
                AppLovinSdk.getInstance(mActity).setMediationProvider("max");
                AppLovinSdk.initializeSdk(mActity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        // AppLovin SDK is initialized, configure and start loading ads.
                        Log.d(TAG, "onSdkInitialized: ");

                        // Until the SDK reports init, rewardedAd stays null, and ShowVideoAD
                        // answers LoadAdIsNotReady during that window.
                        createRewardedAd(DodAdPosId);
                    }
                });
                // Any non-empty isTestModel value opens the mediation debugger and turns on
                // verbose logging.
                if (!TextUtils.isEmpty(isTestModel)) {
                    Log.e(TAG, "AD showMediationDebugger"  );
                    AppLovinSdk.getInstance(activity).showMediationDebugger();
                    AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);
                }

            }
        });
    }

    private void createRewardedAd(final String adUnitId) {
        // This object is registered as listener before loadAd, so the load result reaches
        // onAdLoaded or onAdLoadFailed.
        rewardedAd = MaxRewardedAd.getInstance( adUnitId, mActity );
        rewardedAd.setListener( this );
        rewardedAd.loadAd();
    }

    private void NotifyGame(int ret, String msg) {
        try {
            Log.e("Unity", "NotifyGame ret:" + ret + " msg " + msg);
            // For example, NotifyGame(-4, "x") sends a JSON object with ret "-4" and msg "x" to
            // OnMessage on the object named by mCallbackGoName.
            JSONObject map = new JSONObject();
            map.put("ret", ret + "");
            map.put("msg", msg);

            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", map.toString());
            if (ret == PlayVideoAdSuccess) {
                RewardParam = "";
            }
        } catch (Exception e) {
            // Failures while building or sending the message are only printed, and in that case
            // RewardParam is not cleared.
            e.printStackTrace();
        }
    }

    @Override
    public void ShowVideoAD(String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( rewardedAd == null ){
                    // AD 未加载
                    NotifyGame(LoadAdIsNotReady, "play video error,isReady is false");
                    return;
                }
                // The param is stored only when a show actually starts, so that the reward
                // callback can hand it back.
                if ( rewardedAd.isReady() ) {
                    RewardParam = param;
                    rewardedAd.showAd();
                } else {
                    // AD 未加载
                    NotifyGame(LoadAdIsNotReady, "play video error,isReady is false");
                    // A request made before the ad is ready reports the error and also starts a
                    // fresh load, so a later request can succeed.
                    rewardedAd.loadAd();
                }
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.e(TAG, "AD onAdLoaded" );
        retryAttempt = 0;
    }

    private void LoadAd () {
        final long delayMillis = 30000; // 设置延迟时间（毫秒）
        // The Handler is created on whichever thread calls LoadAd, and it posts a single loadAd
        // after 30000 ms.
        final Handler mHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.e("unity", "loadad");
                rewardedAd.loadAd();
                // Removes any copy of this runnable that is still queued on the handler.
                mHandler.removeCallbacks(this); // 移除已执行的任务，避免重复执行

            }
        };

        mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Rewarded ad is hidden. Pre-load the next ad
        rewardedAd.loadAd();
        NotifyGame(CloseAd, "");
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        NotifyGame(ClickAd, "");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Rewarded ad failed to load; retry after a delay, at most a few times
        Log.e(TAG, "onAdLoadFailed adUnitId:" + adUnitId + " errorCode :" + error);
        // Worked count: the first and second failures raise retryAttempt to 1 and 2, and each
        // schedules a retry. The third raises it to 3, and no further retry is scheduled until a
        // load succeeds.
        retryAttempt++;
        if ( retryAttempt < 3 ) {
            Log.e(TAG, "onAdLoadFailed adUnitId:" + adUnitId + " errorCode :" + error);
            LoadAd();
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Rewarded ad failed to display. Load the next ad
        rewardedAd.loadAd();
        // No reward follows, so the game hears of the failure and the param is dropped.
        NotifyGame(PlayVideoError, "play video error :" + maxError);
        RewardParam = "";
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void LoadAdReadyEvent(String param){

    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        Log.e(TAG, "AD onUserRewarded");
        // Rewarded ad was displayed and user should receive the reward

        sdkInstance.getFirebaseManager(mActity).logCustomEvent("ga4f_ad_impression_suss",null);
        // Three analytics events are logged through the QuickGame SDK before the game is notified:
        // one through the Firebase manager, one through appsFlyerEvent and one through logEvent.
        sdkInstance.appsFlyerEvent("af_ad_impression_suss", null);
        sdkInstance.logEvent("fb_ad_impression_suss");

        // The game receives ret 0, with the param saved by ShowVideoAD as msg.
        NotifyGame(PlayVideoAdSuccess, RewardParam);

    }

    public void onRewardedVideoStarted(MaxAd maxAd) {

    }

    public void onRewardedVideoCompleted(MaxAd maxAd) {

    }
}
