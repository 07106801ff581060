/*
 * Runs rewarded videos through MobAdManager for a Unity game, loading each ad and then showing it.
 * On the UI thread, Init reads the game id, slot id and debug flag from the platform config,
 * initializes the SDK, and builds one RewardVideoAd whose listener drives everything afterwards.
 * Each ShowVideoAD stores the payload and starts a fresh load. A successful load calls playVideo,
 * and rewards, load failures and play errors reach the game through NotifyGame. onDestroy releases
 * the ad, so it needs Init to have run.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import org.json.JSONObject;

public class OppoAdImp implements IDodAD {
    private final static String TAG = "OppoAdImp";
    /**
     * Static and shared by all instances. It holds the payload between ShowVideoAD and the reward
     * callback, and NotifyGame resets it to "".
     */
    private static String RewardParam = "";
    private Activity mActity;
    private String mCallbackGoName;
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int PlayVideoError = -3;
    private static final int BuildAdSlotInfoErr = -2;
    private RewardVideoAd mRewardVideoAd;
    private static boolean IsLandscape = false;//是否为横向视频;
    private static String AD_VER_TAG_ID = "YOUR_AD_VER_TAG_ID";
    private static String AD_HORIZONTAL_TAG_ID = "YOUR_AD_HORIZONTAL_TAG_ID";
    private static boolean IsDebug = false;

    @Override
    public void LoadAdReadyEvent(String param) {

    }

    @Override
    public void Init(final Activity mActivity, String CallbackGoName) {
        this.mActity = mActivity;
        this.mCallbackGoName = CallbackGoName;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The config is read again on each Init. The SDK is initialized with appID before
                // the RewardVideoAd is created with adID.
                String appID = PlatformInterface.GetDodSdkCfg("DodOppoGameID");
                String adID = PlatformInterface.GetDodSdkCfg("DodOppoPosId");
                String IsDebugStr = PlatformInterface.GetDodSdkCfg("DodOppoIsDebug");
                // Any non-empty DodOppoIsDebug enables debug. Because the flag is static, it stays
                // on for later Init calls.
                if (!TextUtils.isEmpty(IsDebugStr)) {
                    IsDebug = true;
                }
                //初始化参数
                InitParams mInitParams = new InitParams.Builder().setDebug(IsDebug).build();
                //初始化SDK
                MobAdManager.getInstance().init(mActity, appID, mInitParams);
                // A failed load (either onAdFailed overload) reaches the game as HaveLoadedAdError.
                mRewardVideoAd = new RewardVideoAd(mActivity, adID, new IRewardVideoAdListener() {
                    @Override
                    public void onAdSuccess() {
                        // The ad is shown as soon as a load succeeds. playVideo shows it only when
                        // isReady is true; otherwise it neither shows the ad nor messages the
                        // game.
                        playVideo();
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        NotifyGame(HaveLoadedAdError, "load video error :" + msg);
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        NotifyGame(HaveLoadedAdError, "load video error :" + code + " msg :" + msg);
                    }

                    @Override
                    public void onLandingPageOpen() {

                    }

                    @Override
                    public void onLandingPageClose() {

                    }

                    @Override
                    public void onReward(Object... objects) {
                        Log.i(TAG, "onReward");
                        // The reward arrives as ret "0" with the stored payload; the SDK's objects
                        // arguments are ignored.
                        NotifyGame(PlayVideoAdSuccess, RewardParam);
                    }

                    @Override
                    public void onVideoPlayStart() {

                    }

                    @Override
                    public void onVideoPlayComplete() {

                    }

                    @Override
                    public void onVideoPlayError(String msg) {
                        // Sent as ret "-3" with the SDK message, e.g. "play video error :timeout".
                        NotifyGame(PlayVideoError, "play video error :" + msg);
                    }

                    @Override
                    public void onVideoPlayClose(long position) {

                    }

                    @Override
                    public void onAdClick(long position) {

                    }
                });
            }
        });
    }

    private void playVideo() {
        if (mRewardVideoAd.isReady()){
            mRewardVideoAd.showAd();
        }
    }

    @Override
    public void ShowVideoAD(String rewardParam) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The payload is stored before loading so the reward callback can echo it. Every
                // call starts a new load, even if an ad is already ready.
                RewardParam = rewardParam;
                loadVideo();
            }
        });
    }

    ///加载视频
    private void loadVideo() {
        // 3000 is passed as the fetch timeout; no other request parameters are set.
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000)
                .build();
            mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    @Override
    public void onDestroy() {
        // mRewardVideoAd is null until Init's UI-thread task runs, so calling this earlier throws
        // NullPointerException.
        mRewardVideoAd.destroyAd();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void NotifyGame(int ret, String msg) {
        try {
            Log.e("Unity", "on play ad failed ret:" + ret + " msg " + msg);
            JSONObject j = new JSONObject();
            j.put("ret", String.valueOf(ret));
            j.put("msg", msg);
            // Sends {"ret":code,"msg":text} to OnMessage on the callback object, with ret as text,
            // and then clears the payload. Exceptions are only printed.
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", j.toString());
            RewardParam = "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
