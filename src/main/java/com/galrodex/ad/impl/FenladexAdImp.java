/*
 * Sends a game's rewarded-video request to the FenlaDexAds singleton and reports the outcome to a
 * Unity object as a JSON message. ShowVideoAD posts its work to the UI thread of the activity that
 * Init stored, so Init must run first. The reward payload waits in a static field until the SDK
 * callback passes it to NotifyGame, which sends it and then clears the field.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.utilities.DodBaseContext;
import com.zaldenia.sdk.FenlaDexAds;
import com.zaldenia.sdk.model.listener.RewardedAdCallback;

import org.json.JSONObject;

/**
 * Rewarded video through FenlaDexAds. Init only stores the activity and callback name, with no SDK
 * setup here.
 */
public class FenladexAdImp implements IDodAD {
    private final static String TAG = "FenladexAdImp";
    /**
     * Static, so every instance shares one pending payload. Each show request overwrites it, and
     * it is reset to "" after each message to the game.
     */
    private static String RewardParam = "";
    private Activity mActity;
    private String mCallbackGoName;
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int PlayVideoError = -3;
    private static final int BuildAdSlotInfoErr = -2;

    @Override
    public void LoadAdReadyEvent(String param) {
    }

    @Override
    public void Init(final Activity mActity, String CallbackGoName) {
        this.mActity = mActity;
        this.mCallbackGoName = CallbackGoName;
    }

    @Override
    public void ShowVideoAD(final String rewardParam) {
        Log.d(TAG, "ShowVideoAD: " + rewardParam);
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardParam = rewardParam;
                FenlaDexAds.getInstance().showRewardedAd(mActity, new RewardedAdCallback() {
                    @Override
                    public void onLoadAdFail() {
                        Log.d(TAG, "onLoadAdFail: ");
                        // A failed load reaches the game as ret "-3" with an empty msg.
                        NotifyGame(PlayVideoError, "");
                    }

                    @Override
                    public void onUserGetReward() {
                        Log.d(TAG, "onUserGetReward: ");
                        // Echoes the payload given to ShowVideoAD, so the game gets ret "0" with
                        // that payload as msg.
                        NotifyGame(PlayVideoAdSuccess, RewardParam);
                    }
                });
            }
        });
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
            // ret is stored as text, so code 0 becomes "0". If an exception is thrown before the
            // send, it is only printed and the payload is not cleared.
            JSONObject j = new JSONObject();
            j.put("ret", String.valueOf(ret));
            j.put("msg", msg);
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", j.toString());
            RewardParam = "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
