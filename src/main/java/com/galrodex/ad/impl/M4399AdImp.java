/*
 * Wraps the 4399 ad union rewarded video for a Unity game object and reports outcomes as JSON
 * messages. Init reads the app id and position id on the UI thread and starts the SDK. On init
 * success, loadAd builds the video object with a listener. ShowVideoAD saves the caller's param
 * and shows the video if it is ready. The completion callback hands that param back with ret 0.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.mob4399.adunion.AdUnionRewardVideo;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

import org.json.JSONObject;

/**
 * Rewarded-video bridge over the 4399 ad union. The video object is only created after SDK init
 * succeeds; if init fails, videoAd stays null and ShowVideoAD answers LoadAdError.
 */
public class M4399AdImp implements IDodAD{
    private static final String TAG = "M4399AdImp";

    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    /**
     * Result codes sent as the string ret. LoadAdError covers both a failed load and a request
     * made before the video is ready.
     */
    private static final int LoadAdError = -2;
    private static final int PlayVideoError = -3;

    private Activity mActity;
    private String mCallbackGoName;
    /**
     * Set before AdUnionSDK.init is called, so loadAd, which runs from the init success callback,
     * sees the configured position.
     */
    private String posId = "";

    private AdUnionRewardVideo videoAd;
    private static String RewardParam = "";

    private OnAuInitListener onAuInitListener = new OnAuInitListener() {
        public void onSucceed() {
            loadAd();
        }

        public void onFailed(String errorMsg) {
        }
    };

    @Override
    public void Init(Activity activity, final String callbackGo) {
        mActity = activity;
        mCallbackGoName = callbackGo;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appId = PlatformInterface.GetDodSdkCfg("Dod4399AppId");
                posId = PlatformInterface.GetDodSdkCfg("DodPosId");
                AdUnionSDK.init(mActity, appId, onAuInitListener);
            }
        });
    }

    private void loadAd() {
        videoAd = new AdUnionRewardVideo(mActity, posId, new OnAuRewardVideoAdListener() {

            public void onVideoAdLoaded() {
                Log.e(TAG,"VideoAd loaded");
            }

            // A load failure is reported with ret -2, with the SDK's error text appended to the
            // message.
            public void onVideoAdFailed(String error) {
                Log.e(TAG,error);
                NotifyGame(LoadAdError, "load video error :" +error);
            }

            public void onVideoAdClicked() {
                Log.e(TAG,"VideoAd clicked");
            }

            public void onVideoAdClosed() {
                Log.e(TAG,"VideoAd closed");
            }

            // Completion is the only success path here; clicks and closes are only logged.
            public void onVideoAdComplete() {
                Log.e(TAG,"VideoAd complete");
                NotifyGame(PlayVideoAdSuccess, RewardParam);
            }

            public void onVideoAdShow() {

            }
        });
    }


    @Override
    public void ShowVideoAD(final String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The param is saved before the readiness check, and if the check fails,
                // NotifyGame clears it again.
                RewardParam = param;
                // When the ad is missing (init failed) or not ready, the game gets LoadAdError.
                if (videoAd != null && videoAd.isReady()) {
                    videoAd.show();
                } else {
                    NotifyGame(LoadAdError, "load video 激励视频广告尚未缓存就绪");
                }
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
    }

    private void NotifyGame(int ret, String msg) {
        try {
            Log.e("Unity", "on play ad failed ret:" + ret + " msg " + msg);
            JSONObject map = new JSONObject();
            map.put("ret", ret + "");
            map.put("msg", msg);

            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", map.toString());
            // Each message clears the saved param, so a success echoes it once and an error
            // discards it.
            RewardParam = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void LoadAdReadyEvent(String param){

    }

}
