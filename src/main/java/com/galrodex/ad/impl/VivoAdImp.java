/*
 * Shows a Vivo rewarded video ad for a Unity game and reports the outcome to a named Unity object
 * as JSON. Init stores the activity and callback object name, and reads the position id on the UI
 * thread. ShowVideoAD records the reward parameter and builds a fresh VivoVideoAd that loads, and
 * the shared listener shows it as soon as it has loaded. Completion, load failure and playback
 * error go through NotifyGame, which sends ret and msg to the object's OnMessage and clears the
 * reward parameter. Init must be called before ShowVideoAD, because mActity is used there.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VivoVideoAd;

import org.json.JSONObject;

public class VivoAdImp implements IDodAD {
        private static final String TAG ="VivoAdImp";
        /**
         * Result codes are sent to the game as strings in "ret": 0 means success and negative
         * values mean failures.
         */
        private static final int PlayVideoAdSuccess = 0;
        private static final int HaveLoadedAdError = -1;
        private static final int LoadAdError = -2;
        private static final int PlayVideoError = -3;
        private static boolean IsDebug = false; //是否为测试模式
        private static boolean IsLandscape = false; //是否横屏
        private Activity mActity;
        private String mCallbackGoName;
        /**
         * Static, so it is shared by every instance. ShowVideoAD sets it, completion echoes it
         * back as msg, and every NotifyGame call empties it.
         */
        private static String RewardParam = "";
        private VivoVideoAd mVivoVideoAd;
        /**
         * Empty until the runnable posted by Init has run, and requestVideoAd passes it on
         * unchanged.
         */
        private String mPosId="";
        @Override
        public void Init(Activity _Activity, String _CallbackGoName) {
                mActity =_Activity;
                mCallbackGoName=_CallbackGoName;
                _Activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                String mediaId = PlatformInterface.GetDodSdkCfg("DodMediaID");
                                String posId = PlatformInterface.GetDodSdkCfg("DodPosId");
                                mPosId=posId;
                        }
                });
        }

        @Override
        public void LoadAdReadyEvent(String param) {

        }

        @Override
        public void ShowVideoAD(String _RewardParam) {
                mActity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Assigned on the UI thread just before the request, so the
                                // completion callback for this ad reports this call's parameter.
                                RewardParam=_RewardParam;
                                requestVideoAd();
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


        /**
         * Each call creates a new VivoVideoAd and drops the reference to the previous one. The ad
         * is not shown here but from onAdLoad once loading succeeds.
         */
        public void requestVideoAd() {
                mVivoVideoAd = new VivoVideoAd(mActity, mPosId, mVideoAdListener);
                mVivoVideoAd.loadAd();
        }

        public void playVideoAd() {
                // Null only when no request has been made yet on this instance.
                if (mVivoVideoAd != null) {
                        mVivoVideoAd.showAd(mActity);
                } else {
                        Log.v(TAG, "本地沒有廣告");
                }
        }

        /**
         * Only load failure, playback error and completion reach the game. Close, network error,
         * frequency and request-limit callbacks are just logged, so the game receives no message
         * for them.
         */
        private VideoAdListener mVideoAdListener = new VideoAdListener() {
                @Override
                public void onAdLoad() {
                        Log.v(TAG, "onAdLoad");
                        playVideoAd();
                }

                @Override
                public void onAdFailed(String MsgError) {
                        Log.v(TAG, "onAdFailed");
                        NotifyGame(LoadAdError, "load video error :"+MsgError);
                }

                @Override
                public void onVideoStart() {
                        Log.v(TAG, "onVideoStart");
                }

                @Override
                public void onVideoCompletion() {
                        Log.v(TAG, "onVideoCompletion");
                        // For example, ShowVideoAD("gold") followed by a full play sends
                        // {"ret":"0","msg":"gold"}.
                        NotifyGame(PlayVideoAdSuccess, RewardParam);
                }

                @Override
                public void onVideoClose(int position) {
                        Log.v(TAG, "onVideoClose");
                }

                @Override
                public void onVideoCloseAfterComplete() {
                        Log.v(TAG, "onVideoCloseAfterComplete");
                }

                @Override
                public void onVideoError(String MsgError) {
                        Log.v(TAG, "onVideoError");
                        NotifyGame(PlayVideoError, "play video error :"+MsgError);
                }

                @Override
                public void onNetError(String MsgError) {
                        Log.v(TAG, "onNetError");
                }

                @Override
                public void onFrequency() {
                        Log.v(TAG, "onFrequency");
                }

                @Override
                public void onRequestLimit() {
                        Log.v(TAG, "onRequestLimit");
                }
        };

        /**
         * Builds a message such as {"ret":"-3","msg":"play video error :..."} and logs it at error
         * level for every outcome, success included. JSON or send failures are only printed.
         */
        private void NotifyGame(int _ret, String _msg) {
                try {
                        Log.e("Unity", "on play ad failed ret:"+_ret+" msg " + _msg);
                        JSONObject obj = new JSONObject();
                        obj.put("ret", String.valueOf(_ret));
                        obj.put("msg",_msg);
                        DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", obj.toString());
                        // Cleared after sending, so any later callback that reads RewardParam
                        // before the next ShowVideoAD gets an empty string.
                        RewardParam="";
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }
}
