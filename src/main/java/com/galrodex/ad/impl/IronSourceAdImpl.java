/*
 * Bridges ironSource rewarded videos to a Unity game object. Init reads the app key from manifest
 * meta-data on the UI thread. An AsyncTask then fetches the advertising id off the main thread and
 * uses it, or a fixed fallback, as the user id before the SDK is initialized with this object as
 * listener. ShowVideoAD parses a JSON param for the placement, attaches role and area server
 * parameters and shows the video. Only the rewarded callback reports success, and it clears those
 * parameters first. Activity pause and resume are forwarded to the SDK.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceAdImpl implements IDodAD, RewardedVideoListener {
    /**
     * Result codes sent to the game as the string ret. BuildAdSlotInfoErr marks a param that could
     * not be parsed, and PlayVideoError marks that no video was available.
     */
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;
    private Activity mActity;
    private String mCallbackGoName;

    // app key, read from the <meta-data> value "DodAdAppKey"
    private String APP_KEY = "";

    // user id used when no advertising id is available
    private String FALLBACK_USER_ID = "userId";

    @Override
    public void Init(Activity activity, final String callbackGo) {
        mActity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallbackGoName = callbackGo;

                // The key comes from manifest meta-data rather than from GetDodSdkCfg, and it is
                // read before the init task starts so that initIronSource receives it.
                APP_KEY = PlatformInterface.readMetaString(PlatformConfig.GetMetaData(), "DodAdAppKey");
                IntegrationHelper.validateIntegration(mActity);
                startIronSourceInitTask();
            }
        });
    }

    private void startIronSourceInitTask() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // the advertising id is used as the user id
                return IronSource.getAdvertiserId(mActity);
            }

            @Override
            protected void onPostExecute(String adId) {
                // A null or empty advertising id falls back to the fixed user id, so init proceeds
                // with some id in either case.
                String id = TextUtils.isEmpty(adId) ? FALLBACK_USER_ID : adId;
                initIronSource(APP_KEY, id);
            }
        }.execute();
    }

    private void initIronSource(String appKey, String userId) {

        // init ironSource
        IronSource.setRewardedVideoListener(this);

        // The listener and the user id are both set before IronSource.init runs.
        IronSource.setUserId(userId);

        IronSource.init(mActity, appKey);
    }

    private void NotifyGame(int ret, String msg) {
        try {
            Log.e("Unity", "NotifyGame ret:" + ret + " msg " + msg);
            JSONObject map = new JSONObject();
            // The message is a JSON object with ret as a string and msg, sent to OnMessage on the
            // callback object. No reward param is kept here, so success carries an empty msg.
            map.put("ret", ret + "");
            map.put("msg", msg);

            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", map.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ShowVideoAD(final String param) {

        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IronSource.isRewardedVideoAvailable()) {
                    try {
                        // Example: with param {"CodeId":"video1"}, the server parameters become
                        // roleid, world and adtype=video1, and video1 is passed to
                        // showRewardedVideo as the placement name. A missing CodeId or malformed
                        // JSON throws JSONException and yields BuildAdSlotInfoErr.
                        JSONObject obj = new JSONObject(param);
                        String CodeID = obj.getString("CodeId");
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("roleid", PlatformInterface.getRoleID());
                        parameters.put("world", PlatformInterface.getAreaID());
                        parameters.put("adtype", CodeID);
                        // The server parameters are set before the show call, and the reward
                        // callback clears them.
                        IronSource.setRewardedVideoServerParameters(parameters);
                        IronSource.showRewardedVideo(CodeID);
                    } catch (JSONException e) {
                        NotifyGame(BuildAdSlotInfoErr, "build adslot info failed");
                    }
                } else {
                    // An unavailable video is reported as PlayVideoError, and no load is started
                    // here.
                    NotifyGame(PlayVideoError, "PlayVideoError");
                }
            }
        });
    }

    @Override
    public void onResume() {
        // mActity is null until Init runs, so lifecycle events that arrive before that are
        // ignored.
        if (mActity != null) {
            IronSource.onResume(mActity);
        }
    }

    @Override
    public void onPause() {
        if (mActity != null) {
            IronSource.onPause(mActity);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRewardedVideoAdStarted() {
    }

    @Override
    public void onRewardedVideoAdEnded() {
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // After clearing, the next show starts with no server parameters until ShowVideoAD sets
        // new ones.
        IronSource.clearRewardedVideoServerParameters();
        NotifyGame(PlayVideoAdSuccess, "");

    }

    /**
     * Invoked when the Rewarded Video failed to show
     *
     * @param error The IronSourceError which indicates the reason of no ads
     */
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
    }

    /**
     * Invoked when the end user clicked on the RewardedVideo ad
     */
    @Override
    public void onRewardedVideoAdClicked(Placement placement) {

    }

    /**
     * Invoked when the Rewarded Video ad view has opened.
     */
    @Override
    public void onRewardedVideoAdOpened() {
    }

    /**
     * Invoked when Rewarded Video ad view is about to be closed.
     */
    @Override
    public void onRewardedVideoAdClosed() {
    }

    /**
     * Invoked when there is a change in the ad availability status.
     *
     * @param isAvailable - true when rewarded videos are available, false when no videos are available.
     */
    @Override
    public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
    }
    @Override
    public void LoadAdReadyEvent(String param){

    }

}
