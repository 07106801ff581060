/*
 * Connects the Meizu ad SDK's rewarded video to a Unity game object. Init reads the app key and
 * position id on the UI thread and starts the SDK. On init success it creates the video ad once
 * and loads it. ShowVideoAD saves the caller's param and shows a ready ad, or otherwise answers
 * LoadAdError. The inner listener reloads after every close, and it sends ret 0 with the saved
 * param only when the close reports a reward. A play error is sent as LoadAdError.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.meizu.ads.AdSDK;
import com.meizu.ads.rewardvideo.RewardVideoAd;
import com.meizu.ads.rewardvideo.RewardVideoAdListener;

import org.json.JSONObject;

public class MeiZuAdImp implements IDodAD {
    private static final String TAG = "MeiZuAdImp";

    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    /**
     * Result codes sent as the string ret. LoadAdError is used both for a video that is not ready
     * and for a play error.
     */
    private static final int LoadAdError = -2;
    private static final int PlayVideoError = -3;

    private Activity mActity;
    private String mCallbackGoName;
    private String DodMeiZuAppKey = "";
    private String DodMeiZuPosId = "";
    /**
     * Shared by all instances: ShowVideoAD sets it, and each NotifyGame call resets it to empty.
     */
    private static String RewardParam = "";

    private static boolean IsDebug = false;
    private RewardVideoAd mRewardVideoAd;

    @Override
    public void Init(Activity activity, final String callbackGo) {
        mActity = activity;
        mCallbackGoName = callbackGo;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DodMeiZuAppKey = PlatformInterface.GetDodSdkCfg("DodMeiZuAppKey");
                DodMeiZuPosId = PlatformInterface.GetDodSdkCfg("DodMeiZuPosId");
                AdSDK.init(mActity, DodMeiZuAppKey, new AdSDK.InitCallback() {
                            public void onSuccess() {
                                Log.i(TAG, "init success");

                                // init success, and the ads can be loaded.
                                if (mRewardVideoAd == null) {
                                    // The null check keeps a single ad object if init success is
                                    // reported more than once, and each success still starts a
                                    // load.
                                    mRewardVideoAd = new RewardVideoAd(mActity, DodMeiZuPosId,
                                            new VideoRewardVideoAdListener(mActity, DodMeiZuPosId));
                                }
                                mRewardVideoAd.loadAd();
                            }

                            // Init errors are only logged, so mRewardVideoAd stays null and
                            // ShowVideoAD then answers LoadAdError.
                            public void onError(int code, String msg) {
                                Log.i(TAG, "init onError msg :" + msg + "code :" + code);
                            }
                        }
                );
            }
        });
    }

    @Override
    public void ShowVideoAD(final String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardParam = param;
                // A missing or not-yet-loaded ad is answered at once with LoadAdError, without
                // waiting for a load.
                if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
                    mRewardVideoAd.showAd();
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
            // Because clearing happens only here, a close without a reward, which sends nothing,
            // leaves the param in place until the next ShowVideoAD overwrites it.
            RewardParam = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void LoadAdReadyEvent(String param){

    }

    /**
     * Listener for the single rewarded video ad. It keeps the activity and the position id and
     * uses the id in its log lines.
     */
    private class VideoRewardVideoAdListener implements RewardVideoAdListener {

        private Activity activity;
        private String blockId;

        VideoRewardVideoAdListener(Activity activity, String blockId) {
            this.activity = activity;
            this.blockId = blockId;
        }

        public void onAdLoaded() {
            Log.v(TAG, "Video AD loaded successfully : " + blockId);
        }

        /**
         * A failed load is only logged. The game learns of it when the next ShowVideoAD finds the
         * ad not ready.
         */
        public void onNoAd(int errorCode, String errMsg) {
            Log.v(TAG, String.format("Failed to loadAd video AD, blockId=%s, errCode=%d, errMsg=%s ", blockId, errorCode, errMsg));
        }

        public void onAdShow() {
            Log.v(TAG, "onAdShow, blockId => " + blockId);
        }

        public void onAdClicked() {
            Log.v(TAG, "onAdClicked, blockId => " + blockId);

        }

        public void onAdClosed(boolean reward) {
            Log.v(TAG, "onAdsDismissed, blockId=>," + blockId + " reward=>" + reward);
            // The shown ad is used up: load the next one for the next request.
            mRewardVideoAd.loadAd();
            // 此处可以判断是否发放奖励
            if (reward) {
                //可以放奖励
                Log.v(TAG, "可以发放奖励");
                // Example: a close with reward true sends ret "0" with the saved param, while
                // reward false sends nothing to the game.
                NotifyGame(PlayVideoAdSuccess, RewardParam);
            }
        }

        public void onAdError(int code, String msg) {
            Log.v(TAG, "Video play error, blockId=> " + blockId + ", code=> " + code + ", message=> " + msg);
            // Play errors are reported with ret -2, with the SDK message and code in msg.
            NotifyGame(LoadAdError, "load video error message:" + msg + "code :" + code);
        }

    }
}
