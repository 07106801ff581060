/*
 * Shows rewarded videos through the AdInfFactory SDK and reports the results to a Unity object. On
 * the UI thread, Init reads the app id, slot id, landscape flag and debug flag from the platform
 * config. It then attaches the factory and creates one RewardVideoAd, which every later show
 * reuses. ShowVideoAD stores the payload and either shows a video that is already ready or builds
 * a request from the payload through loadAd. The load callback in loadAd installs an interaction
 * listener and shows the video. All outcomes go through NotifyGame as JSON with a numeric ret and
 * a msg.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.huanju.ssp.sdk.inf.AdInfFactory;
import com.huanju.ssp.sdk.inf.RewardVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

public class NuBiYaAdImpl implements IDodAD {
    private final static String TAG = "NuBiYaAdImpl";
    private Activity mActity;
    private RewardVideoAd mRewardVideoAd;
    private static String RewardParam = "";
    private static boolean mIsDeBug = false;
    private String mCallbackGoName;
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int PlayVideoError = -3;
    private static final int BuildAdSlotInfoErr = -2;
    /**
     * Defaults to 1 (VERTICAL). Init switches it to HORIZONTAL for any non-empty DodIsLandscape
     * value, and because it is static it stays set for all instances.
     */
    private static int orientation = 1;
    public static final int VERTICAL = 1;



    public static final int HORIZONTAL = 2;

    @Override
    public void LoadAdReadyEvent(String param) {

    }

    @Override
    public void Init(final Activity activity, String CallbackGoName) {
        this.mActity = activity;
        this.mCallbackGoName = CallbackGoName;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String AppId = PlatformInterface.GetDodSdkCfg("DodNuBiYaAppId");
                String AdId = PlatformInterface.GetDodSdkCfg("DodNuBiYaPosId");
                String isLandscape = PlatformInterface.GetDodSdkCfg("DodIsLandscape");
                String IsDeBug = PlatformInterface.GetDodSdkCfg("IsDeBug");
                // Any non-empty value, even "false", turns debug on; an empty or missing entry
                // leaves the previous value in place.
                if (!TextUtils.isEmpty(IsDeBug)) {
                    mIsDeBug = true;
                }
                if (!TextUtils.isEmpty(isLandscape)) {
                    orientation = HORIZONTAL;
                }
                AdInfFactory adInfFactory = AdInfFactory.getInstance();
                // attach receives the app id and debug flag before the reward video object is
                // created from the same factory.
                adInfFactory.attach(mActity, AppId, mIsDeBug);
                adInfFactory.getAdManager();
                adInfFactory.getAdUtils();
                // Created once per Init and reused by every show; a ShowVideoAD that comes before
                // this runnable has run finds it null.
                mRewardVideoAd = adInfFactory.createRewardVideoAd(mActity, AdId);
            }
        });
    }

    @Override
    public void ShowVideoAD(final String rewardParam) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardParam = rewardParam;
                // A ready video is shown with the reward settings from the previous load.
                // Otherwise a new request is made, and the video is shown once it loads.
                if (mRewardVideoAd.isVideoReady()) {
                    mRewardVideoAd.showRewardVideoAd(mActity);
                } else {
                    Log.e(TAG, "isVideoReady is flase");
                    loadAd(rewardParam);
                }
            }
        });
    }

    /**
     * Optional keys are UserID, which defaults to the role id, RewardName and RewardAmount.
     * RewardAmount is read as text and parsed, so both "10" and 10 give 10. A payload that is not
     * such JSON is answered with BuildAdSlotInfoErr.
     */
    private void loadAd(String rewardParam) {
        try {
            JSONObject object = new JSONObject(rewardParam);
            String userID = PlatformInterface.getRoleID();
            if (object.has("UserID")) {
                userID = object.getString("UserID");
            }
            if (object.has("RewardName")) {
                mRewardVideoAd.setmRewardName(object.getString("RewardName"));
            }
            if (object.has("RewardAmount")) {
                // A payload of {"RewardAmount":"1.5"} throws NumberFormatException, which the
                // catch below reports as ret "-2".
                mRewardVideoAd.setmRewardAmount(Integer.valueOf(object.getString("RewardAmount")));
            }
            mRewardVideoAd.setmUserID(userID);
            // The same orientation is set on the ad object and also passed with the request.
            mRewardVideoAd.setmOrientation(orientation);
            AdInfFactory adInfFactory = AdInfFactory.getInstance();
            adInfFactory.getAdManager().reqRewardVideoAd(mRewardVideoAd, orientation, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "code :" + code + "MSG :" + message);
                    // A failed request is reported as ret "-1"; for example, code 3 with message
                    // "x" gives "load video error code :3 msg :x".
                    NotifyGame(HaveLoadedAdError, "load video error code :" + code + " msg :" + message);
                }

                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                    // The listener is set on the shared mRewardVideoAd, not on the loaded ad
                    // parameter. Each successful load replaces it before the show below.
                    mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.e(TAG, "onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.e(TAG, "onAdVideoBarClick");
                        }

                        @Override
                        public void onAdClose() {
                            Log.e(TAG, "onAdClose");
                        }

                        @Override
                        public void onVideoComplete() {
                            // Success is sent when the video completes; onRewardVerify below only
                            // logs its values.
                            NotifyGame(PlayVideoAdSuccess, RewardParam);
                        }

                        @Override
                        public void onVideoError() {
                            Log.e(TAG, "onVideoError");
                            NotifyGame(PlayVideoError, "play video error");

                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            Log.e(TAG, "onRewardVerify rewardVerify" + rewardVerify + ",rewardName:" + rewardName + ",rewardAmount:" + rewardAmount);
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.e(TAG, "onSkippedVideo");
                        }
                    });
                    // The video is shown as soon as it loads, so a ShowVideoAD with no ready video
                    // does the load and the show in one step.
                    mRewardVideoAd.showRewardVideoAd(mActity);
                }

                @Override
                public void onRewardVideoCached() {
                    Log.e("123qwe", "onRewardVideoCached");
                }
            });
        } catch (JSONException | NumberFormatException e) {
            // A malformed payload and a non-integer RewardAmount both end here. They are answered
            // with ret "-2" carrying the exception text, and no request is made.
            e.printStackTrace();
            NotifyGame(BuildAdSlotInfoErr, "reward param error :" + e);
        }
    }

    @Override
    public void onDestroy() {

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
            // The callback object's OnMessage receives, for example, {"ret":"0","msg":payload}.
            // The payload is cleared afterwards, so only the first result after a show carries it.
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", j.toString());
            RewardParam = "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
