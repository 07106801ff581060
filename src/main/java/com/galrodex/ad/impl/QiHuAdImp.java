/*
 * Shows rewarded videos through the TorchAd SDK for a Unity game. Init stores the activity and
 * callback name. Then, on the UI thread, it reads the app key, ad space id and debug flag into
 * static fields and initializes the SDK. Each ShowVideoAD stores the payload and requests a new ad
 * for the stored space. loaderListener shows the ad once it is cached and attaches
 * adRewardListener, whose onReward reports success, while load and cache failures are reported as
 * errors. All results go through NotifyGame as JSON.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.shell.TorchAd;
import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;

import org.json.JSONObject;

public class QiHuAdImp implements IDodAD {
    private final static String TAG = "QihuAdImp";
    private static String RewardParam = "";
    private Activity mActity;
    private String mCallbackGoName;
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int PlayVideoError = -3;
    private static final int LoadAdError = -2;
    /**
     * Filled by Init's UI-thread task and empty until then; the space id is read again on every
     * load.
     */
    private static String DodQiHuAppKey = "";
    private static String DodQiHuSpaceID = "";
    private static boolean IsDebug = false;

    @Override
    public void LoadAdReadyEvent(String param) {

    }

    @Override
    public void Init(final Activity activity, String CallbackGoName) {
        mActity = activity;
        mCallbackGoName = CallbackGoName;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DodQiHuAppKey = PlatformInterface.GetDodSdkCfg("DodQiHuAppKey");
                DodQiHuSpaceID = PlatformInterface.GetDodSdkCfg("DodQiHuSpaceID");
                // Any non-empty DodIsDebug value switches debug on for the builder.
                String isDebug = PlatformInterface.GetDodSdkCfg("DodIsDebug");
                if (!TextUtils.isEmpty(isDebug)) {
                    IsDebug = true;
                }
                // mActity is already set here, because it is assigned before this task is posted.
                TorchAd.Builder builder = new TorchAd.Builder(mActity, DodQiHuAppKey);
                builder.isDebugModel(IsDebug);
                //初始化
                TorchAd.initSdk(builder.build());
            }
        });
    }

    @Override
    public void ShowVideoAD(final String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardParam = param;
                loadRewardVideoAd();
            }
        });
    }

    //创建广告加载监听
    private TorchAdRewardLoaderListener loaderListener = new TorchAdRewardLoaderListener<TorchRewardVideoAd>() {
        // The ad is shown only once it is cached and isReady is true. The reward listener is
        // attached first so that onReward reaches NotifyGame. If isReady is false, nothing is
        // shown or sent.
        @Override
        public void onAdCached(TorchRewardVideoAd rewardVideoAd) {
            //拉取的广告已经缓存成功，可对广告进行展示
            if (rewardVideoAd.isReady()) {
                rewardVideoAd.setRewardAdListener(adRewardListener);
                rewardVideoAd.show(mActity);
            }
        }

        @Override
        public void onAdLoadSuccess(TorchRewardVideoAd rewardVideoAd) {
            //广告资源请求成功，需要等待缓存完成
        }


        // Both this load failure and a cache failure are reported as ret "-3" with the error code
        // and message.
        @Override
        public void onAdLoadFailed(int errorCode, String msg) {
            //广告加载失败回调
            NotifyGame(PlayVideoError, "onAdLoadFailed " + " errorCode:" + errorCode + " msg:" + msg);
        }

        @Override
        public void onAdCachedFailed(int errorCode, String msg) {
            //广告资源缓存失败回调
            NotifyGame(PlayVideoError, "onAdCachedFailed " + " errorCode:" + errorCode + " msg:" + msg);
        }
    };

    private TorchAdRewardListener adRewardListener = new TorchAdRewardListener() {
        @Override
        public void onAdShow() {
            //广告视图展示
        }

        @Override
        public void onVideoComplete() {
            //视频播放完成回调
        }

        @Override
        public void onReward() {
            // Only this callback sends success: ret "0" with the payload from ShowVideoAD. Show,
            // completion, close and click do nothing.
            NotifyGame(PlayVideoAdSuccess, RewardParam);
        }

        @Override
        public void onAdClose() {
            //视图消失及视图被关闭
        }

        @Override
        public void onAdClick() {
            //视图点击触发
        }
    };

    ///加载视频
    private void loadRewardVideoAd() {
        // A new space object and a new loader are built for each request, using the id that Init
        // stored.
        TorchAdSpace adSpace = new TorchAdSpace(DodQiHuSpaceID);
        //请求广告
        TorchAd.getRewardVideoAdLoader(adSpace, loaderListener).loadAds();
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
            // ret goes as text, e.g. "-3", to OnMessage on the callback object, and the payload is
            // cleared afterwards.
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", j.toString());
            RewardParam = "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
