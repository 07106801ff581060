/*
 * Plays reward videos through the U8 SDK video plugin and reports rewards to a Unity object as
 * JSON. Init registers an SDK listener on the UI thread, and its onResult turns the reward code
 * into a success message. The other listener callbacks are empty. ShowVideoAD, also on the UI
 * thread, converts the game's JSON into the plugin's request and shows the video if the plugin
 * supports it. Request errors are only logged, so the game hears back only when a reward arrives.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Video;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class U8SDKAdImpl  implements IDodAD {

    private String mCallbackGoName;

    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;
    private Activity mActity;
    private String TAG="U8SDKAdImpl";
    /**
     * Kept between calls, so a request without "Adid" reuses the values of the last request that
     * had one, or empty strings on a first call.
     */
    private String adid1 ="";
    private String adid2 ="";

    @Override
    public void Init(final Activity activity, final String callbackGoName) {
        mActity = activity;
        mCallbackGoName = callbackGoName;
        // Rewards arrive through the listener registered here, not through ShowVideoAD.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IU8SDKListener listener = new IU8SDKListener() {

                    @Override
                    public void onAuthResult(UToken token) {

                    }

                    @Override
                    public void onInitResult(InitResult result) {

                    }

                    @Override
                    public void onLoginResult(String data) {

                    }

                    @Override
                    public void onLogout() {

                    }

                    @Override
                    public void onPayResult(PayResult result) {

                    }

                    // Only the reward (34) reaches the game; the rest is logged.
                    @Override
                    public void onResult(int code, String msg) {
                        // 33：激励视频关闭，34：激励视频奖励
                        if (code == 33){
                            Log.d(TAG, "视频关闭");
                        }
                        else {
                            if (code == 34){
                                Log.d(TAG, "奖励回调");
                                // A reward success carries an empty msg.
                                NotifyGame(PlayVideoAdSuccess, "");
                            }
                            // Logged for every code except 33, including 34.
                            Log.d(TAG,"message="+msg);
                        }
                    }

                    @Override
                    public void onSwitchAccount() {

                    }

                    @Override
                    public void onSwitchAccount(String data) {

                    }
                };
                U8SDK.getInstance().setSDKListener(listener);
            }
        });
    }
    @Override
    public void ShowVideoAD(final String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"param:"+param);
                showAd(param);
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
     * Builds the plugin request from the game's JSON. CodeId and Extra are required. A missing one
     * throws a JSONException, which is printed and ends the call without showing anything or
     * telling the game.
     */
    private void showAd(String param) {
        try
        {
            JSONObject jobj = new JSONObject(param);
            String codeId = jobj.getString("CodeId");
            if(jobj.has("Adid")){
                JSONObject Adid = jobj.getJSONObject("Adid");
                adid1 = Adid.getString("Adid1");
                adid2 = Adid.getString("Adid2");
                Log.d(TAG,"adid1: "+adid1+", adid2 :"+adid2);
            }

            String UserID = PlatformInterface.getRoleID();
            String ADType = jobj.getString("Extra");
            String pid = PlatformInterface.readMetaString(PlatformConfig.GetMetaData(), "PackageADID");
            // TextUtils.isEmpty covers both null and empty, so either one becomes "0".
            if (TextUtils.isEmpty(pid)) {
                pid = "0";
            }
            // An empty CodeId ends the call silently, after the lookups above have run.
            if (IsStringEmpty(codeId)) {
                return;
            }
            // For example, on a first call with CodeId "c1", Extra "daily", no Adid and an empty
            // PackageADID, the request is {"code_id":"c1","user_id":<role
            // ID>,"orientation":2,"Adid1":"","Adid2":"","extra":{"ad_type":"daily","world_id":<area
            // ID>,"pid":"0","code_id":"c1"}}.
            JSONObject  dataJson = new JSONObject();

            try {
                dataJson.put("code_id", codeId);
                dataJson.put("user_id", UserID);
                dataJson.put("orientation", 2);
                dataJson.put("Adid1",adid1);
                dataJson.put("Adid2",adid2);

                JSONObject extra = new JSONObject();
                extra.put("ad_type", ADType);
                extra.put("world_id", PlatformInterface.getAreaID());
                extra.put("pid", pid);
                extra.put("code_id", codeId);

                dataJson.put("extra", extra);

                // If the plugin does not support showRewardVideoAd, nothing is shown and the game
                // is not notified.
                boolean supported = U8Video.getInstance().isSupport("showRewardVideoAd");
                Log.e(TAG,"isSupport AD :"+supported);
                if (supported) {
                    U8Video.getInstance().showRewardVideoAd(mActity, dataJson.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends {"ret":"<code>","msg":...} to OnMessage of the Unity object named at Init; in this
     * class only the reward path calls it.
     */
    private void NotifyGame(int ret, String msg) {
        try {
            Log.e("Unity", "on play ad failed ret:" + ret + " msg " + msg);
            JSONObject object = new JSONObject();
            object.put("ret", String.valueOf(ret));
            object.put("msg", msg);

            DodBaseContext.UnitySendMessage(this.mCallbackGoName, "OnMessage", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for null or empty; whitespace counts as non-empty.
     */
    private boolean IsStringEmpty(String params) {
        return  params == null || params.isEmpty();
    }
}
