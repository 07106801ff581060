/*
 * Initialises the Xiaomi mediation SDK and shows one rewarded video per request, reporting the
 * result to a named Unity object as JSON. Init reads its settings on the UI thread, sets the
 * static landscape and debug flags, starts the SDK and creates the MMAdRewardVideo for the chosen
 * position id. ShowVideoAD stores the reward parameter and runs loadAd on the UI thread. loadAd
 * parses that JSON into an MMAdConfig and starts an asynchronous load, and the load listener
 * attaches interaction callbacks and shows the ad at once. Reward, skip and errors go through
 * NotifyGame, which sends ret and msg to OnMessage and clears RewardParam. The runnable posted by
 * Init must have run before loadAd, because mAdRewardVideo is created there.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiAdImp implements IDodAD {
    private static final String TAG ="XiaoMiAdImp";
    /**
     * Codes sent as the "ret" string: 0 when the reward is earned, -1 when loading fails, -2 for
     * an unusable parameter, and -3 for a playback error or a skip.
     */
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;
    private static boolean IsDebug = false; //是否为测试模式
    private static boolean IsLandscape = false; //是否横屏
    private Activity mActity;
    private String mCallbackGoName;
    /**
     * Static and shared across instances. ShowVideoAD sets it, onAdReward sends it back, and
     * NotifyGame empties it.
     */
    private static String RewardParam = "";
    private MMAdRewardVideo mAdRewardVideo;

    /**
     * These two ids are used only in debug mode, and IsLandscape picks between them in place of
     * the configured DodXiaoMiPosId.
     */
    private static String AD_VER_TAG_ID = "YOUR_VERTICAL_AD_TAG_ID";
    private static String AD_HORIZONTAL_TAG_ID = "YOUR_HORIZONTAL_AD_TAG_ID";



    @Override
    public void Init(Activity _Activity, String _CallbackGoName) {
        mActity =_Activity;
        mCallbackGoName=_CallbackGoName;
        // All SDK setup is posted to the UI thread, so mAdRewardVideo stays null until this
        // runnable has executed.
        _Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String XIAOMI_APPID = PlatformInterface.GetDodSdkCfg("DodAppId");
                String XIAOMI_NAME = PlatformInterface.GetDodSdkCfg("DodXiaoMiAppName");
                String XIAOMI_ISDEBUG = PlatformInterface.GetDodSdkCfg("DodXiaoMiAdDebug");
                String XIAOMI_IsLandscape = PlatformInterface.GetDodSdkCfg("DodXiaoMiAdLandscape");
                String XIAOMIPOS_ID = PlatformInterface.GetDodSdkCfg("DodXiaoMiPosId");
                // Any non-empty value turns landscape on, even "false"; debug needs "true". These
                // flags are static and are only ever set to true here, so once on they stay on.
                if(!TextUtils.isEmpty(XIAOMI_IsLandscape))
                    IsLandscape=true;

                // parseBoolean is true only for "true" in any letter case. For example, debug
                // "TRUE" with landscape "1" selects AD_HORIZONTAL_TAG_ID and turns on SDK debug
                // and staging mode.
                if(Boolean.parseBoolean(XIAOMI_ISDEBUG)) {
                    IsDebug = true;
                    if(IsLandscape)
                        XIAOMIPOS_ID=AD_HORIZONTAL_TAG_ID;
                    else
                        XIAOMIPOS_ID=AD_VER_TAG_ID;
                }
                Log.e(TAG,"IsDebug :"+IsDebug+"IsLandscape :"+IsLandscape+"XIAOMIPOS_ID :"+XIAOMIPOS_ID);
                //sdk 初始化
                MiMoNewSdk.init(mActity, XIAOMI_APPID, XIAOMI_NAME, new MIMOAdSdkConfig.Builder()
                        .setDebug(IsDebug)
                        .setStaging(IsDebug)
                        .build(), new IMediationConfigInitListener() {
                    // The init outcome is only logged, and nothing below waits for it before
                    // creating the reward video object.
                    @Override
                    public void onSuccess() {
                        Log.e(TAG,"MiMoNewSdk success");
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        Log.e(TAG,"MiMoNewSdk error errorCode:"+errorCode);
                    }
                });
                // Applies the same debug flag to SDK logging and staging again, after the init
                // call.
                MiMoNewSdk.setDebugLog(IsDebug);
                MiMoNewSdk.setStaging(IsDebug);
                // Bound to the activity and the position id chosen above, and onCreate runs before
                // any load is attempted.
                mAdRewardVideo = new MMAdRewardVideo(_Activity, XIAOMIPOS_ID);
                mAdRewardVideo.onCreate();
            }
        });
    }

    @Override
    public void LoadAdReadyEvent(String param) {

    }

    @Override
    public void ShowVideoAD(String _RewardParam)
    {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardParam=_RewardParam;
                // loadAd receives the same string just stored in RewardParam, so the payload
                // parsed here is also the one returned on reward.
                loadAd(RewardParam);
            }
        });
    }

    /**
     * The parameter must be a JSON object that contains "CodeId", for
     * example {"CodeId":"c1","UserID":"u1","RewardName":"Gold","RewardAmount":"50"}. Bad JSON, a
     * missing CodeId or a non-numeric RewardAmount is answered with BuildAdSlotInfoErr.
     */
    public void loadAd(String param) {
        try
        {
            JSONObject jsonObject = new JSONObject(param);
            String mUserId="";
            String mCodeId="";
            // getString throws JSONException when CodeId is absent, which leads to the
            // BuildAdSlotInfoErr reply.
            mCodeId = jsonObject.getString("CodeId");

            // The platform role id is the default user id, and a UserID entry in the parameter
            // replaces it.
            mUserId=PlatformInterface.getRoleID();

            if(jsonObject.has("UserID"))
                mUserId = jsonObject.getString("UserID");


            MMAdConfig adConfig = new MMAdConfig();
            //视频尺寸信息，开发者根据广告位的尺寸来设置
            if(IsLandscape)
            {
                // Landscape asks for 1920x1080, and portrait asks for the same size swapped to
                // 1080x1920.
                adConfig.imageWidth = 1920;
                adConfig.imageHeight = 1080;
            }
            else
            {
                adConfig.imageWidth = 1080;
                adConfig.imageHeight = 1920;
            }

            if(jsonObject.has("RewardName"))
                adConfig.rewardName = jsonObject.getString("RewardName");
            if(jsonObject.has("RewardAmount")) {
                String rewardCount = jsonObject.getString("RewardAmount");
                // RewardAmount comes as a string. A non-numeric value throws
                // NumberFormatException, caught below with the JSON errors.
                adConfig.rewardCount = Integer.valueOf(rewardCount);
            }
            //用户ID
            adConfig.userId = mUserId;
            adConfig.setRewardVideoActivity(mActity);
            // The load is asynchronous, and success or failure arrives only through this listener.
            mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                        // The interaction listener is attached before showAd, so the shown,
                        // reward, skip and error events of this ad reach it.
                        mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                            @Override
                            public void onAdShown(MMRewardVideoAd adWrapper) {
                                Log.i(TAG, "onAdShown");
                            }
                            @Override
                            public void onAdClicked(MMRewardVideoAd adWrapper) {
                            }
                            @Override
                            public void onAdReward(MMRewardVideoAd adWrapper, MMAdReward mmAdReward) {
                                // Success is reported once the reward is earned, with the
                                // original parameter.
                                NotifyGame(PlayVideoAdSuccess, XiaoMiAdImp.RewardParam);
                            }
                            // Completion, click and close send nothing, so success depends on
                            // onAdReward alone. A skip sends -3 without a reward.
                            @Override
                            public void onAdVideoComplete(MMRewardVideoAd adWrapper) {
                            }
                            @Override
                            public void onAdVideoSkipped(MMRewardVideoAd adWrapper) {
                                NotifyGame(PlayVideoError, "play video skipped");
                            }
                            @Override
                            public void onAdClosed(MMRewardVideoAd adWrapper) {
                            }
                            @Override
                            public void onAdError(MMRewardVideoAd adWrapper, MMAdError mmAdError) {
                                Log.i(TAG, "mmAdError");
                                NotifyGame(PlayVideoError, "play video error :"+ mmAdError);
                            }
                        });
                        // Shown as soon as it has loaded, and no loaded ad is kept for later.
                        mmRewardVideoAd.showAd(mActity);
                }

                @Override
                public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                    // A load failure is reported with HaveLoadedAdError, -1.
                    NotifyGame(HaveLoadedAdError, "load video error :" + mmAdError);
                }
            });
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // For example, a parameter of "{}" lacks CodeId, which sends ret "-2" with the
            // exception text, and no load is started.
            NotifyGame(BuildAdSlotInfoErr, "reward param error :" + e);
        }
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


    /**
     * Builds {"ret":"<code>","msg":"<text>"}, logs it at error level even on success, and hands it
     * to OnMessage on the callback object. Exceptions while building or sending are only printed.
     */
    private void NotifyGame(int _ret, String _msg) {
        try {
            Log.e("Unity", "on play ad failed ret:"+_ret+" msg " + _msg);
            JSONObject obj = new JSONObject();
            obj.put("ret", String.valueOf(_ret));
            obj.put("msg",_msg);
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", obj.toString());
            // Clearing after each send means a second reward or error callback for the same ad
            // reports an empty parameter.
            RewardParam="";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
