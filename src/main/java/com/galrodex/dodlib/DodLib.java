/*
 * Acts as the entry point that owns a set of managers and forwards calls to them. Create first
 * initializes DodLibConfig, then builds the managers that config allows plus the four that are
 * always built, and then calls Create on each manager in the order it was added. Destroy walks the
 * same list in the same order. Most public methods forward to a single manager or to DodLibConfig,
 * and they return a default value when that manager is absent.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.galrodex.utils.DodLog;
import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.ArrayList;
import java.util.Locale;

public class DodLib {
    private DodNative mNative = null;
    private BatteryMgr mBatteryMgr = null;
    private DodRestartMgr mRestartMgr = null;
    private DodDeviceMgr mDeviceMgr = null;
    private DodPermission mPermission = null;
    private DodWitch m_hotIl2cpp = null;
    /**
     * The list order is the insertion order from CreateAllMgr, and both creation and destruction
     * follow it.
     */
    private ArrayList<DodLibBaseMgr> mListMgr = new ArrayList<DodLibBaseMgr>();
    private Activity mActivity;
    private Context mAppContext;
    private String mDataDir;
    public static boolean isFinish = false;

    /**
     * Returns false, leaving the managers uncreated, if config setup fails. It also returns false
     * when a manager's Create fails, and managers after that one then never get created.
     */
    public boolean Create(Activity activity, String dataDir){
        DodLog.i(DodLog.TAG, "-------------------DodLib start create, dataDir:" + dataDir);
        mAppContext = activity.getApplicationContext();
        mActivity = activity;
        mDataDir = dataDir;

        if(!DodLibConfig.Init()){
            DodLog.e(DodLog.TAG, "DodLibConfig init failed");
            return false;
        }

        if(!CreateAllMgr(activity, dataDir)) return false;
        if(!InitAllMgr()) return false;

        return true;
    }

    private boolean CreateAllMgr(Activity activity, String dataDir){
        // 基础类型
        if(DodLibConfig.IsHaveDodNative()){
            mNative = new DodNative(dataDir);
            AddMgr(mNative);
        }

        if(DodLibConfig.HaveHotIl2cpp()){
            m_hotIl2cpp = new DodWitch(dataDir);
            AddMgr(m_hotIl2cpp);
        }

        if(DodLibConfig.IsHaveLbs()){
        }

        mBatteryMgr = new BatteryMgr();
        AddMgr(mBatteryMgr);

        mRestartMgr = new DodRestartMgr();
        AddMgr(mRestartMgr);

        mDeviceMgr = new DodDeviceMgr(dataDir);
        AddMgr(mDeviceMgr);

        mPermission = new DodPermission();
        AddMgr(mPermission);

        DodLog.i(DodLog.TAG, "DodLib init success");
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(mPermission != null){
            mPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * The list is not cleared afterwards, so calling Destroy again calls each manager's Destroy
     * again.
     */
    public void Destroy() {
        int iCount = mListMgr.size();
        for(int i=0; i<iCount; ++i){
            DodLibBaseMgr mgr = mListMgr.get(i);
            mgr.Destroy();
        }
    }

    public DodDeviceMgr GetDeviceMgr(){
        return mDeviceMgr;
    }

    public String GetDataDir(){
        return mDataDir;
    }

    /**
     * A return of 0 means no battery manager exists. The manager itself can also report -1 when
     * the broadcast extras are unusable.
     */
    public int GetBatteryLevel(){
        if(mBatteryMgr != null){
            return mBatteryMgr.GetBatteryLevel();
        }
        DodLog.e(DodLog.TAG, "not support get battery info");
        return 0;
    }

    /**
     * Calls ProcessPhoenix.triggerRebirth on the application context, which restarts the app's
     * process. The delay argument is not passed to it.
     */
    public void RestartApp(int iTimeMS){
        ProcessPhoenix.triggerRebirth(mAppContext);
    }

    public boolean IsSDKVersion(){
        return DodLibConfig.IsSDKVersion();
    }

    public boolean CheckMicroPhone(){
        if(mPermission != null){
            return mPermission.CheckAndRequesetMicroPhonePermission();
        }
        return false;
    }

    public byte[] LoadStreamAssetFile(String filename){
        return DodLibUtil.LoadStreamAssetFile(mAppContext, filename);
    }

    public void addMedia(String paths, String mimeType)
    {
        MediaScannerWrapper mediaScanner = new MediaScannerWrapper(mAppContext, paths, mimeType);
        mediaScanner.scan();
    }

    public int GetPackageID() {
        return DodLibConfig.GetPackageID();
    }

    public int GetPackageADID() {
        return DodLibConfig.GetPackageadID();
    }

    public int GetChannelId() {
        return DodLibConfig.GetChannelId();
    }

    public String GetDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String GetDefaultRegion() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Delegates to the permission manager with a message. It returns false when that manager is
     * absent.
     */
    public boolean checkPermission(String permissionName, String msg) {
        if(mPermission != null) {
            return mPermission.IsPermissionGranted(permissionName, msg);
        } else {
            DodLog.e(DodLog.TAG, "not support permmision mgr");
            return false;
        }
    }

    public boolean checkPermission(String str) {
        // Only checks whether the permission is already granted. Unlike the two-argument overload,
        // it never goes through the permission manager.
        if (ContextCompat.checkSelfPermission(mAppContext, str) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            Log.e(DodLog.TAG, "没有权限");
            return false;
        } else {
            Log.e(DodLog.TAG, "有权限");
            return true;
        }
    }

    public String GetArchName(){
        if(m_hotIl2cpp != null){
            return m_hotIl2cpp.getArchName();
        }

        return "";
    }

    // private function
    private void AddMgr(DodLibBaseMgr mgr){
        mListMgr.add(mgr);
    }

    /**
     * Stops at the first manager whose Create returns false and logs that manager's toString.
     */
    private boolean InitAllMgr(){
        int iCount = mListMgr.size();
        for(int i=0; i<iCount; ++i){
            DodLibBaseMgr mgr = mListMgr.get(i);
            if(!mgr.Create(mActivity)){
                DodLog.e(DodLog.TAG, "DodLib create " + mgr.toString() + " failed");
                return false;
            }
        }
        return true;
    }

    public void SaveStringToClipboard(String str){
        // Builds a plain-text clip and sets it as the primary clip, which replaces whatever the
        // clipboard held before.
        ClipData clip = ClipData.newPlainText("qq", str);
        //从getSystemService中获取ClipboardManager
        ClipboardManager clipboard = (ClipboardManager) mAppContext.getSystemService(Context.CLIPBOARD_SERVICE);

        //把clip对象放在剪贴板中
        clipboard.setPrimaryClip(clip);
    }
}
