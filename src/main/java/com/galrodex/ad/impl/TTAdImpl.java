/*
 * Plays reward videos through TTAdSdk and reports the results to a Unity object as JSON. Init
 * stores the activity and the callback object name. It then starts the SDK on the UI thread, using
 * settings read from app metadata, and creates the TTAdNative loader. ShowVideoAD turns the game's
 * JSON request into an AdSlot and asks the loader for a reward video. This object listens to both
 * the load and the playback, so a loaded ad is shown at once, and its completion, video error or
 * load error goes back through NotifyGame. Init must run before ShowVideoAD, because the activity
 * and the loader come from it.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;

import org.json.JSONObject;

public class TTAdImpl implements IDodAD, TTAdNative.RewardVideoAdListener , TTRewardVideoAd.RewardAdInteractionListener {
    private Activity mActity;
    private String mCallbackGoName;
    /**
     * Set and cleared within onRewardVideoAdLoad, so after each show the next ShowVideoAD starts a
     * new load.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Result codes sent as the "ret" field; load errors from onError pass the SDK's own code
     * instead.
     */
    private static  final int PlayVideoAdSuccess = 0;
    private static  final int HaveLoadedAdError = -1;
    private static  final int BuildAdSlotInfoErr = -2;
    private static  final int PlayVideoError = -3;
    private TTAdNative mTTAdNative;
    @Override
    public void Init(Activity activity, String callbackGoName) {
        mActity = activity;
        mCallbackGoName = callbackGoName;
        // mTTAdNative stays null until this runnable has run. A loadAd before then throws inside
        // its try block and is reported as BuildAdSlotInfoErr.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdSdk.init(activity,buildConfig(activity));
                TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
            }
        });
    }

    /**
     * Reads the app ID, app name and debug flag from app metadata. TTADDebug must parse as an
     * integer: "1" turns SDK debug on, and any other integer leaves it off. A value that is not an
     * integer makes parseInt throw inside Init's UI-thread runnable.
     */
    private static TTAdConfig buildConfig(Context context) {
        Bundle bundle = PlatformConfig.GetMetaData();
        String TTADID = PlatformInterface.readMetaString(bundle, "TTADID");
        String AppName = PlatformInterface.readMetaString(bundle, "TTADAPPName");
        int IsDebug = Integer.parseInt(PlatformInterface.readMetaString(bundle, "TTADDebug"));
        return new TTAdConfig.Builder()
                .appId(TTADID)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,當有SurfaceView相關衝突的時候，可以使用TextureView
                .appName(AppName) //アプリ名を入力してください。
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(IsDebug == 1) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(new int[]{4, 3}) //允许直接下载的网络状态集合
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }
    @Override
    public void ShowVideoAD(final String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mttRewardVideoAd != null) {
                    NotifyGame(HaveLoadedAdError,"have loaded ad");
                }else {
                    loadAd(param);
                }
            }
        });

    }
    /**
     * Builds the AdSlot from the game's JSON. CodeId and Extra are required, UserID overrides the
     * role ID, and RewardName and RewardAmount are optional. For example
     * {"CodeId":"c1","Extra":"daily"} loads code c1 with the media extra
     * {"ad_type":"daily","world_id":<area ID>}. Any exception in here, from a missing key to a
     * null loader, is reported as BuildAdSlotInfoErr (-2).
     */
    private void loadAd(String param) {


        try {
            JSONObject dataJson = new JSONObject(param);
            String codeId = dataJson.getString("CodeId");

            String UserID = PlatformInterface.getRoleID();
            if (dataJson.has("UserID")) {
                UserID = dataJson.getString("UserID");
            }
            String ADType = dataJson.getString("Extra");
            JSONObject extra = new JSONObject();
            extra.put("ad_type", ADType);
            extra.put("world_id", PlatformInterface.getAreaID());

            AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setUserID(UserID)//用户id,必传参数
                    .setMediaExtra(extra.toString()); //附加参数，可选
            if (dataJson.has("RewardName")) {
                adSlotBuilder.setRewardName(dataJson.getString("RewardName"));
            }
            if (dataJson.has("RewardAmount")) {
                // RewardAmount is read as a string and then parsed, so "10" gives 10, while "ten"
                // throws and ends in BuildAdSlotInfoErr.
                adSlotBuilder.setRewardAmount(Integer.parseInt(dataJson.getString("RewardAmount")));
            }
            AdSlot adSlot = adSlotBuilder.build();
            // Passing this as the listener routes the outcome to onError or onRewardVideoAdLoad.
            mTTAdNative.loadRewardVideoAd(adSlot, this);
        }catch ( Exception e) {
            NotifyGame(BuildAdSlotInfoErr,"build adslot info failed");
            return;
        }
    }

    @Override
    public void LoadAdReadyEvent(String param) {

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

    @Override
    public void onError(int code, String message) {
        // Load failures forward the SDK's own code and message as ret and msg.
        NotifyGame(code,message);
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        mttRewardVideoAd = ttRewardVideoAd;
        // Registers this for playback callbacks before the show, so onVideoComplete and
        // onVideoError reach the game for this ad.
        mttRewardVideoAd.setRewardAdInteractionListener(this);
        mttRewardVideoAd.showRewardVideoAd(mActity);
        mttRewardVideoAd=null;
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onVideoComplete() {
        // Success is reported when playback completes, with an empty msg.
        NotifyGame(PlayVideoAdSuccess,"");
    }

    @Override
    public void onVideoError() {
        NotifyGame(PlayVideoError,"play video error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    @Override
    public void onSkippedVideo() {

    }
    /**
     * Sends {"ret":"<code>","msg":"<text>"} to the OnMessage method of the Unity object named at
     * Init. ret goes as a string, so -3 becomes "-3". Failures while building or sending are only
     * printed.
     */
    private void NotifyGame(int ret, String msg){
        try {
            Log.e("Unity", "on play ad failed ret:" + ret + " msg " + msg);
            JSONObject object = new JSONObject();
            object.put("ret",String.valueOf(ret));
            object.put("msg", msg);
            DodBaseContext.UnitySendMessage(this.mCallbackGoName, "OnMessage", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
