/*
 * Bridges the MobGi video SDK to a Unity game object. Init stores the activity and callback name
 * at once. Then, on the UI thread, it initializes the SDK with the app key and creates the video
 * ad for the configured position without waiting for the init callback, which only logs. Each
 * ShowVideoAD saves its param and starts a load. The load callback shows the ad if it is valid,
 * and the reward callback reports success with that param. Every NotifyGame call clears the saved
 * param, whatever the result.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.mobgi.MGAdConfig;
import com.mobgi.MobGiAdSDK;
import com.mobgi.openapi.MGAds;
import com.mobgi.openapi.MGVideoAd;

import org.json.JSONObject;

public class JinLiAdImp implements IDodAD, MobGiAdSDK.InitCallback {
    private static final String TAG = "JinLiAdImp";

    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;

    private Activity mActity;
    private String mCallbackGoName;

    private MGVideoAd mVideoAd;
   
    /**
     * Static, so the value is shared by all instances. ShowVideoAD sets it, and NotifyGame resets
     * it to empty.
     */
    private static String RewardParam = "";

    @Override
    public void Init(Activity activity, final String callbackGo) {
        mActity = activity;
        mCallbackGoName = callbackGo;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String DodAppKey = PlatformInterface.GetDodSdkCfg("DodAppKey");
                String DodPosId = PlatformInterface.GetDodSdkCfg("DodPosId");
                // The config is built in debug mode with this object as its init callback, so
                // onSuccess and onError below receive the init result.
                final MGAdConfig config = new MGAdConfig.Builder() //init chain
                        .setAppKey(DodAppKey) //必传项，若没有填写，则无法初始化成功
                        .setInitCallback(JinLiAdImp.this) // 设置初始化回调
                        .check() // 检测必要配置
                        .debug() // 设置Debug
                        .allowShowPageWhenScreenLock(true) // 设置是否允许锁屏条件下视频播放，默认false
                        .useTextureView(true) // 设置是否采用TextureView来做视频的渲染，默认SurfaceView
                        .build();
                MobGiAdSDK.init(mActity,config);

                // The video ad is obtained right after MobGiAdSDK.init returns, not from
                // onSuccess.
                initData(DodPosId);
            }
        });
    }

    private void initData(String DodPosId) {
        mVideoAd = MGAds.creator().videoObtain(mActity, DodPosId, new MGVideoAd.VideoCallback() {
            // onPlay, onClick and onClose only log. The game hears only of the reward result,
            // invalid loads and failures.
            public void onPlay() {
                Log.d(TAG, "onPlay: ");
            }

            public void onClick() {
                Log.d(TAG, "onClick: ");
            }

            public void onClose() {
                Log.d(TAG, "onClose: ");
            }

            public void onReward(boolean rewarded) {
                Log.d(TAG, "onReward: " + rewarded);
                // Success only when the video earned the reward; a skipped video is a play error.
                if (rewarded) {
                    NotifyGame(PlayVideoAdSuccess, RewardParam);
                } else {
                    NotifyGame(PlayVideoError, "video not completed");
                }
            }

            public void onLoaded() {
                Log.d(TAG, "onLoaded: ");
                // A loaded ad that is not valid is not shown; the game hears of it as a load error.
                if (mVideoAd.isValid()) {
                    mVideoAd.show();
                } else {
                    NotifyGame(HaveLoadedAdError, "loaded ad is not valid");
                }
            }

            public void onLoadedFailed(int errorCode, String msg) {
                // Example: errorCode 3 with msg "no fill" gives "errorCode=3 msg=no fill" as the
                // message sent with ret -1.
                String err = "errorCode=" + errorCode + " msg=" + msg;
                Log.d(TAG, "onLoadedFailed: " + err);
                NotifyGame(HaveLoadedAdError, err);
            }

            public void onPlayFailed(int errorCode, String msg) {
                String err = "errorCode=" + errorCode + " msg=" + msg;
                Log.d(TAG, "onPlayFailed: " + err);
                NotifyGame(PlayVideoError, err);
            }
        });
    }
    @Override
    public void ShowVideoAD(final String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardParam = param;
                // Showing waits for onLoaded, so each request triggers a fresh load. mVideoAd must
                // already have been created by Init.
                mVideoAd.load();
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Releases the video ad only when initData has created it.
        if (mVideoAd != null) {
            mVideoAd.release();
        }
    }

    private void NotifyGame(int ret, String msg) {
        try {
            Log.e("Unity", "on play ad failed ret:" + ret + " msg " + msg);
            JSONObject map = new JSONObject();
            map.put("ret", ret + "");
            map.put("msg", msg);

            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", map.toString());
            RewardParam = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Init success and failure are only logged, and neither changes any state.
     */
    public void onSuccess() {
        Log.e(TAG, "onSuccess: mobgi sdk init success");
    }

    public void onError(Throwable throwable) {
        Log.e(TAG, "onError: mobgi sdk init onError");
    }

    @Override
    public void LoadAdReadyEvent(String param){

    }
}
