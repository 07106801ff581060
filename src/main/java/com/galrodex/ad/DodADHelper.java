/*
 * Picks one advertising channel implementation from an app metadata entry and forwards the game's
 * ad calls to it. Init first calls InitChannel, which reads the "DodAdType" meta string and stores
 * a new IDodAD in mDodAd, then passes the activity and callback name on to that object.
 * ShowVideoAD, LoadAdReadyEvent and the three lifecycle methods each forward to mDodAd and do
 * nothing while it is null, that is, before Init has run. getInstance hands out one shared helper,
 * so the chosen channel is kept for the life of the process.
 */
package com.galrodex.ad;

import android.app.Activity;

import com.galrodex.ad.impl.AppLovinAdImpl;
import com.galrodex.ad.impl.IronSourceAdImpl;
import com.galrodex.ad.impl.JinLiAdImp;
import com.galrodex.ad.impl.M4399AdImp;
import com.galrodex.ad.impl.MeiZuAdImp;
import com.galrodex.ad.impl.MuYouAdImp;
import com.galrodex.ad.impl.NuBiYaAdImpl;
import com.galrodex.ad.impl.OppoAdImp;
import com.galrodex.ad.impl.QiHuAdImp;
import com.galrodex.ad.impl.FenladexAdImp;
import com.galrodex.ad.impl.TTAdImpl;
import com.galrodex.ad.impl.TradplusAdImpl;
import com.galrodex.ad.impl.U8SDKAdImpl;
import com.galrodex.ad.impl.UcAdImp;
import com.galrodex.ad.impl.VivoAdImp;
import com.galrodex.ad.impl.XiaoMiAdImp;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;

public class DodADHelper {

    /**
     * Created on the first getInstance call and returned unchanged afterwards; the null check has
     * no locking.
     */
    private static DodADHelper _instance = null;
    /**
     * Channel object chosen by InitChannel; null until then, and replaced by a fresh object on
     * every InitChannel call.
     */
    private  IDodAD mDodAd;
    /**
     * Strings the "DodAdType" metadata value is compared against in InitChannel; only the string
     * values matter, and DodOppoAdType's value is "DodOppoType", not its own name.
     */
    public interface IConstants {
        String DodTTAdType = "DodTTAdType";                  //头条

        String DodM4399AdType = "DodM4399AdType";            //4399

        String DodMeiZuAdType = "DodMeiZuAdType";            //魅族
        String DodOppoAdType = "DodOppoType";                   //oppo
        String DodVivoAdType = "DodVivoAdType";              //Vivo
        String DodXiaoMiType = "DodXiaoMiType";              //小米
        String DodTradplusAdType = "DodTradplusAdType";
        String DodUcAdType = "DodUcAdType";                  //Uc
        String DodAppLovinMax = "DodAppLovinMax";            //DodAppLovinMax
        String DodQiHuAdType = "DodQiHuAdType";              //360
        String DodU8SDKAdType = "DodU8SDKAdType";            //U8SDK
        String DodNuBiYaType = "DodNuBiYaType";              //弩比亚
        String DodFenlaDexAdType = "DodFenlaDexAdType";
        String DodMuYouAdType = "DodMuYouAdType";
        String DodIronSourceType = "DodIronSourceType";
        String DodJinLiAdType = "DodJinLiAdType";            //金立

    }

    public static DodADHelper getInstance() {
        if (_instance == null) {
            _instance = new DodADHelper();
        }
        return _instance;
    }

    /**
     * InitChannel must run before mDodAd.Init because it creates the object; calling Init a second
     * time builds and initialises a new implementation, and the previous one is no longer
     * referenced here.
     */
    public void Init(Activity activity, String callbackGoName) {
        InitChannel();
        if (mDodAd != null) mDodAd.Init(activity, callbackGoName);
    }

    /**
     * param is passed through unchanged; its meaning is up to the chosen implementation.
     */
    public void ShowVideoAD(String param) {
        if (mDodAd != null)mDodAd.ShowVideoAD(param);
    }

    public void LoadAdReadyEvent(String param) {
        if (mDodAd != null)mDodAd.LoadAdReadyEvent(param);
    }

    /**
     * Forward the host activity's lifecycle events; before Init has run they are silently ignored.
     */
    public void onResume() {
        if (mDodAd != null)mDodAd.onResume();
    }

    public void onPause(){
        if (mDodAd != null)mDodAd.onPause();
    }

    public void onDestroy(){
        if (mDodAd != null)mDodAd.onDestroy();
    }

    public void InitChannel() {
        // Reads the "DodAdType" string from the app metadata; for example, a value of
        // "DodVivoAdType" selects VivoAdImp.
        String adType = PlatformInterface.readMetaString(PlatformConfig.GetMetaData(), "DodAdType");
        switch (adType) {
            case IConstants.DodTTAdType:
                mDodAd = new TTAdImpl();
                break;
            case IConstants.DodM4399AdType:
                mDodAd = new M4399AdImp();
                break;
            case IConstants.DodMeiZuAdType:
                mDodAd = new MeiZuAdImp();
                break;
            case IConstants.DodOppoAdType:
                mDodAd = new OppoAdImp();
                break;
            case IConstants.DodVivoAdType:
                mDodAd = new VivoAdImp();
                break;
            case IConstants.DodXiaoMiType:
                mDodAd = new XiaoMiAdImp();
                break;
            case IConstants.DodTradplusAdType:
                mDodAd = new TradplusAdImpl();
                break;
            case IConstants.DodUcAdType:
                mDodAd = new UcAdImp();
                break;
            case IConstants.DodAppLovinMax:
                mDodAd = new AppLovinAdImpl();
                break;
            case IConstants.DodNuBiYaType:
                mDodAd = new NuBiYaAdImpl();
                break;
            case IConstants.DodQiHuAdType:
                mDodAd = new QiHuAdImp();
                break;
            case IConstants.DodU8SDKAdType:
                mDodAd = new U8SDKAdImpl();
                break;
            case IConstants.DodFenlaDexAdType:
                mDodAd = new FenladexAdImp();
                break;
            case IConstants.DodMuYouAdType:
                mDodAd = new MuYouAdImp();
                break;
            case IConstants.DodIronSourceType:
                mDodAd = new IronSourceAdImpl();
                break;
            case IConstants.DodJinLiAdType:
                mDodAd = new JinLiAdImp();
                break;
            // Any value not listed, such as a misspelt one, falls back to TTAdImpl, the same
            // choice as DodTTAdType.
            default:
                mDodAd = new TTAdImpl();
                break;
        }
    }
}
