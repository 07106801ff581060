/*
 * Shows reward ads through a TradPlus interstitial unit and reports rewards to a Unity object as
 * JSON. Init, on the UI thread, starts the SDK with IDs from app metadata, creates the unit and
 * wires its listeners. The unit loads once the SDK signals that loading may start, every dismissal
 * loads the next ad, and every reward sends success with the parameter the game passed to
 * ShowVideoAD. Failed loads are retried after 30 seconds, up to a limit tracked in a static
 * counter. ShowVideoAD shows a ready ad or starts a load, and the lifecycle methods forward to the
 * unit once it exists.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

import org.json.JSONObject;

public class TradplusAdImpl implements IDodAD {
    private static final int PlayVideoAdSuccess = 0;
    private static final int HaveLoadedAdError = -1;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;
    /**
     * Static, so it is shared by every instance. ShowVideoAD sets it, the reward sends it back as
     * msg, and NotifyGame then resets it to empty.
     */
    private static String RewardParam = "";
    private Activity mActity;
    private String mCallbackGoName;
    /**
     * Counts consecutive load failures. A successful load or a granted reward resets it.
     */
    private static int loadErrorCount = 0;
    /**
     * Null until Init's runnable runs. ShowVideoAD needs it set, while the lifecycle methods and
     * LoadAdReadyEvent skip the call when it is null.
     */
    private TradPlusInterstitialExt mTradPlusInterstitial;

    @Override
    public void Init(final Activity activity, final String callbackGoName) {
        mActity = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallbackGoName = callbackGoName;
                Bundle bund= PlatformConfig.GetMetaData();
                String adUnitId = PlatformInterface.readMetaString(bund, "DodAdTradplusID");
                String DodAdTradplusAppId = PlatformInterface.readMetaString(bund, "DodAdTradplusAppId");
                TradPlus.invoker().initSDK(mActity, DodAdTradplusAppId);
                // One fixed ad unit ID switches the SDK into test-device mode; any other ID leaves
                // that setting unchanged.
                if (adUnitId.equals("39DAC7EAC046676C5404004A311D1DB1")) {
                    TestDeviceUtil.getInstance().setNeedTestDevice(true);
                }
                mTradPlusInterstitial = new TradPlusInterstitialExt(mActity, adUnitId);

                // Loading starts from this callback rather than directly. The listener is set
                // before loadConfig is called below.
                mTradPlusInterstitial.setCanLoadListener(new CanLoadListener() {
                    @Override
                    public void canLoad() {
                        mTradPlusInterstitial.load();
                    }
                });
                mTradPlusInterstitial.loadConfig();
                mTradPlusInterstitial.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
                        // 激励广告准备就绪
                    }

                    @Override
                    public void onInterstitialLoad(TradPlusInterstitial tradPlusInterstitial) {

                    }

                    @Override
                    public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
                        // 激励广告显示打开

                    }

                    @Override
                    public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode) {

                    }

                    @Override
                    public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
                        // 激励广告被点击
                    }


                    @Override
                    public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
                        // 激励软件被关闭
                        mTradPlusInterstitial.load();
                    }

                    @Override
                    public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String currencyName, int amount) {
                        // 激励广告播放完成，可以领取奖励
                        Log.e("TradplusAdImpl", "onInterstitialRewarded   播放完成，可以领取奖励");
                        // A reward counts as recovery, so the retry limit starts over.
                        loadErrorCount = 0;
                        NotifyGame(PlayVideoAdSuccess,RewardParam);
                    }

                });

                // Counts consecutive failed loads. The first and second failures each schedule a
                // retry 30 seconds later, the third and any after it stop retrying, and any
                // success resets the count to 0. For example fail, fail, fail gives exactly two
                // retries.
                mTradPlusInterstitial.setOnAllInterstatitialLoadedStatusListener(new OnAllInterstatitialLoadedStatusListener() {
                    @Override
                    public void onLoadStatus(boolean isLoadedSuccess, String waterFallId) {
                        //adsource loaded callback  true：load ad success；false：load ad fail。waterFallId：invalid value if the adsource is not in waterfall.
                        Log.e("unity", "OnAllInterstatitialLoadedStatusListener loadErrorCount:" + loadErrorCount + "  isLoadedSuccess:" + isLoadedSuccess);
                        if (!isLoadedSuccess) {
                            loadErrorCount++;
                            // 连续失败3次后不再重试
                            if (loadErrorCount >= 3) {
                                return;
                            }
                            LoadAd();
                        } else {
                            loadErrorCount = 0;
                        }
                    }
                });


            }
        });
    }

    /**
     * Schedules one load 30 seconds (30 * 1000 ms) later. The Handler is built without a Looper
     * argument, so it posts to the looper of the calling thread, and that thread must have one.
     */
    private void LoadAd(){

        final Handler mHandler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // handler自带方法实现定时器
                Log.e("unity", "loadad" + "  ");
                mTradPlusInterstitial.load();

                // Drops any still-queued post of this runnable; the load above has already
                // started.
                mHandler.removeCallbacks(this);

            }
        };
        mHandler.postDelayed(runnable, 30 * 1000);// 设置定时时间 毫秒为单位

    }

    /**
     * Sends {"ret":"<code>","msg":RewardParam} to OnMessage of the Unity object named at Init.
     * RewardParam is reset only when the send completes, because an exception skips that line.
     */
    private void NotifyGame(int ret,String msg){
        try {
            Log.e("Unity", "NotifyGame ret:" + ret + " msg " + msg);
            JSONObject object = new JSONObject();
            object.put("ret",String.valueOf(ret));
            object.put("msg", msg);

            DodBaseContext.UnitySendMessage(this.mCallbackGoName, "OnMessage", object.toString());
            //发送之后将参数置空
            RewardParam = "";
        }catch ( Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void ShowVideoAD(final String param) {
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Stored before the readiness check. If no ad is ready, the parameter waits for a
                // later reward, and a later call replaces it.
                RewardParam = param;
                Log.e("ShowVideoAD","param:"+param);
                if (mTradPlusInterstitial.isReady()){
                    mTradPlusInterstitial.show();

                } else {
                    // No ad is ready, so this only starts a load; nothing is shown or sent to the
                    // game for this request.
                    mTradPlusInterstitial.load();
                }
            }
        });
    }

    @Override
    public void LoadAdReadyEvent(final String param) {

        mActity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if (mTradPlusInterstitial != null) {
                    try{
                        mTradPlusInterstitial.confirmUWSAd();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded on the caller's thread, and only when the unit exists.
        if (mTradPlusInterstitial !=null) {
            mTradPlusInterstitial.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mTradPlusInterstitial !=null) {
            mTradPlusInterstitial.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mTradPlusInterstitial !=null) {
            mTradPlusInterstitial.destroy();
        }
    }
}
