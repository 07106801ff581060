/*
 * Wraps the MuuAdSDK rewarded video for a Unity game. Init stores the activity and callback object
 * name. Then, on the UI thread, it can start the SDK in test mode, initializes it, and registers
 * one video listener that serves every play. ShowVideoAD saves the reward payload in a static
 * field and asks the SDK to play. The listener later reports a show failure or an earned reward
 * through NotifyGame, which sends JSON to the Unity object and clears the payload.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.muugame.muuadsdk.MuuAdSDK;
import com.muugame.muuadsdk.MuuVideoListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MuYouAdImp implements IDodAD {
    private final static String TAG = "MuYouAdImp";
    /**
     * Shared by all instances. ShowVideoAD sets it on the UI thread, the listener reads it when a
     * reward is earned, and it is reset to "" after each message to the game.
     */
    private static String RewardParam = "";
    private Activity mActivity;
    private String mCallbackGoName;
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int CloseVideoAdSuccess = 1;
    private static final int PlayVideoError = -3;
    private static final int BuildAdSlotInfoErr = -2;
    private static boolean IsLandscape = false;
    private static boolean IsDebug = false;

    @Override
    public void LoadAdReadyEvent(String param) {

    }

    @Override
    public void Init(final Activity mActivity, String CallbackGoName) {
        this.mActivity = mActivity;
        this.mCallbackGoName = CallbackGoName;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String devicesId = PlatformInterface.GetDodSdkCfg("test");
                // 配置了 "test" 时以测试设备列表启动 SDK
                if (!TextUtils.isEmpty(devicesId)&&devicesId!=null){
                    List<String> adList = new ArrayList<>();
                    adList.add("8b2fe3e0-cf3d-490d-9996-6b17a288b03a");
                    adList.add("2a5b1795-fcf0-4444-8fba-76d46f0777eb");
                    Log.d(TAG, "test: "+adList);
                    MuuAdSDK.TestLaunch(mActivity,adList);
                }
                // init runs whether or not the test device list was passed; when TestLaunch is
                // used, it comes first.
                MuuAdSDK.init(mActivity);
                // Only a show failure and an earned reward reach the game. Load results, the shown
                // event and closing are only logged.
                MuuAdSDK.SetAdVideoListener(new MuuVideoListener() {
                    @Override
                    public void videoLoadSuccess() {
                        Log.d(TAG, "videoLoadSuccess: ");
                    }

                    @Override
                    public void videoLoadFailed(int error,String msg) {
                        Log.d(TAG, "videoLoadFailed: "+error+",Msg: "+msg);
                    }

                    @Override
                    public void videoShowed() {
                        Log.d(TAG, "videoShowed: ");
                    }

                    @Override
                    public void videoShowFailed(int error,String msg) {
                        Log.d(TAG, "videoShowFailed: ");
                        // Sent as ret "-3"; error 5 with msg "timeout" gives "play video error
                        // :5---timeout".
                        NotifyGame(PlayVideoError,"play video error :"+error+"---"+msg);
                    }

                    @Override
                    public void videoEarnedReward(int type, String orderId) {
                        Log.d(TAG, "videoEarnedReward: "+RewardParam);
                        // type and orderId are not forwarded; the game gets ret "0" and the
                        // payload stored by ShowVideoAD.
                        NotifyGame(PlayVideoAdSuccess, RewardParam);
                    }

                    @Override
                    public void videoClosed() {
                        Log.d(TAG, "videoClosed: ");
                    }
                });
            }
        });
    }

    @Override
    public void ShowVideoAD(String rewardParam){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before the play request so that the reward callback can echo it.
                RewardParam = rewardParam;
                loadAd(RewardParam);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onResume() {

    }
    /**
     * The payload is parsed only to check that it is a JSON object and to log it. "{}" leads to
     * playAdVideo, while "abc" throws JSONException, which is printed, and then nothing is played
     * or sent to the game.
     */
    public void loadAd(String param){
        try {
            JSONObject object = new JSONObject(param);
            Log.e(TAG, "loadAd: " + object);
            MuuAdSDK.playAdVideo(mActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void NotifyGame(int ret, String msg) {
        try {
            Log.e(TAG, "on play ad failed ret:" + ret + " msg " + msg);
            JSONObject j = new JSONObject();
            j.put("ret", String.valueOf(ret));
            j.put("msg", msg);
            // ret is sent as text, e.g. "-3", to the OnMessage method of the callback object.
            // Because the payload is cleared afterwards, a later reward without a new ShowVideoAD
            // sends "".
            DodBaseContext.UnitySendMessage(this.mCallbackGoName, "OnMessage", j.toString());
            RewardParam = "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
