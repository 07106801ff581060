/*
 * Plays reward videos through NGASDK and reports the results to a Unity object as JSON. Init reads
 * the app ID, the position ID and a debug switch from the platform config, then starts the SDK on
 * the UI thread, and a successful start begins the first load. One shared listener, mAdListener,
 * receives the callbacks of every load. Its onReadyAd stores the controller that ShowVideoAD uses,
 * completion sends success with the parameter ShowVideoAD stored, and load errors send code -2.
 * NotifyGame clears the stored parameter after each send.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reward video through NGASDK. Ads are preloaded after init, and each close starts a further load.
 */
public class UcAdImp implements IDodAD {
    /**
     * Static, so once any Init sees a non-empty IsDebug value it stays true for later instances.
     */
    private static boolean IsDebug = false;
    private static boolean IsLandscape = false;
    private Activity mActity;
    private String mCallbackGoName;
    private static final String TAG = "UcAdImp";
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int LoadAdError = -2;
    private static final int PlayVideoError = -3;
    /**
     * Set in Init's UI-thread runnable and read by loadAd, so loads must come after that runnable
     * has run.
     */
    String DodUCADID = "";
    String DodUcPosId = "";
    /**
     * Static and shared by every instance; ShowVideoAD sets it and NotifyGame clears it after each
     * send.
     */
    private static String RewardParam="";
    private NGAVideoController mController;
    @Override
    public void Init(final Activity activity, final String callbackGoName) {
        mActity = activity;
        mCallbackGoName = callbackGoName;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DodUCADID = PlatformInterface.GetDodSdkCfg("DodUCADID");
                DodUcPosId = PlatformInterface.GetDodSdkCfg("DodUCPosId");
                String isDebug = PlatformInterface.GetDodSdkCfg("IsDebug");
                Log.e(TAG,"DodUCADID :"+DodUCADID+ "POSid :"+DodUcPosId);
                // Any non-empty value turns debug on, so "0" or "false" also enables it.
                if (!TextUtils.isEmpty(isDebug)){
                    IsDebug = true;
                }
                initSdk(mActity, new NGASDK.InitCallback() {

                    @Override
                    public void success() {
                        Log.e(TAG, "init success");
                        loadAd(mActity);
                    }

                    @Override
                    public void fail(Throwable throwable) {
                        Log.e(TAG, "init fail");
                    }
                });
            }
        });
    }
    @Override
    public void ShowVideoAD(final String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardParam = param;
                // mController is set only by onReadyAd, so this shows an ad readied by an earlier
                // load, and onCloseAd loads the next. Before the first onReadyAd this only loads.
                if (mController != null){
                    mController.showAd();
                } else {
                    loadAd(mActity);
                }
            }
        });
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

    /**
     * Passes the app ID and the debug flag in the SDK's init map; the outcome arrives through the
     * callback.
     */
    protected void initSdk(Activity activity, NGASDK.InitCallback callback) {
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", DodUCADID);
        map.put("debugMode", IsDebug);
        ngasdk.init(activity, map, callback);
    }

    /**
     * Every load uses the same mAdListener, so readiness, errors and completion from all loads are
     * handled in one place.
     */
    public void loadAd(Activity activity) {
        NGAVideoProperties properties = new NGAVideoProperties(activity,DodUCADID,DodUcPosId);
        properties.setListener(mAdListener);
        NGASDKFactory.getNGASDK().loadAd(properties);
    }
    NGAVideoListener mAdListener = new NGAVideoListener(){
        @Override
        public void onShowAd() {
            Log.e(TAG,"onShowAd");
        }

        @Override
        public void onClickAd() {
            Log.e(TAG,"onClickAd");
        }

        @Override
        public void onCloseAd() {
            Log.e(TAG,"onCloseAd");
            // Loaded after the shown ad is done, so a failed load cannot clear its RewardParam.
            loadAd(mActity);
        }

        @Override
        public void onErrorAd(int code, String message) {
            // Reported as LoadAdError (-2). For example, code=5 and message="x" give "load video
            // error :5message :x".
            NotifyGame(LoadAdError,"load video error :"+code+"message :"+message);
        }

        @Override
        public void onRequestAd() {
            Log.e(TAG,"onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            Log.e(TAG,"onReadyAd");
            // mController is assigned only here and never reset. After the first ready ad, every
            // ShowVideoAD calls showAd on the latest controller.
            mController = (NGAVideoController) controller;
        }

        @Override
        public void onCompletedAd() {
            // Success carries the parameter from the last ShowVideoAD, for example
            // {"ret":"0","msg":<param>}, and NotifyGame then clears it.
            NotifyGame(PlayVideoAdSuccess,RewardParam);
        }
    };
    /**
     * ret goes as a string, so LoadAdError becomes "-2". RewardParam is cleared after every
     * completed send, whether it reports success or an error.
     */
    private void NotifyGame(int ret,String msg){
        try {
            Log.e("Unity", "on play ad failed ret:" + ret + " msg " + msg);
            JSONObject object = new JSONObject();
            object.put("ret",String.valueOf(ret));
            object.put("msg", msg);
            DodBaseContext.UnitySendMessage(this.mCallbackGoName, "OnMessage", object.toString());
            //发送之后将参数置空
            RewardParam="";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
