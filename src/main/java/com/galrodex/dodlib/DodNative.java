/*
 * Loads the native libraries and the Mono runtime, then sets up the native side. Create picks the
 * Mono build from meta-data. It compares the ab version in the APK's ab/root.bytes with the copy
 * under the data directory to decide whether Mono is read from there, passes the ab path and that
 * choice to SetupNative, and then registers the managed assemblies by name. Calling a native
 * method before its library is loaded throws UnsatisfiedLinkError, so the loadLibrary calls must
 * come first. Destroy hands teardown to DestroyNative.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.platform.PlatformConfig;
import com.galrodex.utils.DodLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class DodNative extends DodLibBaseMgr{
    /**
     * Set by ReadNeedLoadMonoFromSdcard and passed to SetupNative as 1 or 0.
     */
    private boolean mReadMonoFromSdcard = false;
    private String mDataDir;

    public DodNative(String dataDir){
        mDataDir = dataDir;
    }

    public boolean Create(Activity activity) {

        System.loadLibrary("xzlib");                // xzlib
        System.loadLibrary("galrodex");

        Bundle metaData = PlatformConfig.GetMetaData();

        // 加载mono.dll
        // 安卓目前提供两种类型的mono，一种是boehm回收器的，一种是bdwgc回收器的
        boolean useBoehmGC = true;
        // The boehm build is the default; only an explicit DodUseMonoBdwgc of true switches to
        // monobdwgc-2.0.
        if (metaData.containsKey(DodLibMeta.DodUseMonoBdwgc))
            useBoehmGC = !(metaData.getBoolean(DodLibMeta.DodUseMonoBdwgc));

        if (useBoehmGC)
            System.loadLibrary("mono");
        else
            System.loadLibrary("monobdwgc-2.0");

        // Example: dataDir /data/x gives /data/x/StreamingAssets/ab/, including the trailing
        // slash.
        String abDataDir = mDataDir + "/StreamingAssets/ab/";

        // 是否从sdcard中读取mono，如果sdcard中包含，那么sdcard有可能比Apk还要新，则优先读取sdcard中的mono
        ReadNeedLoadMonoFromSdcard(activity, mDataDir);

        // 初始化dod处理器的参数
        SetupNative(abDataDir, mReadMonoFromSdcard ? 1:0);

        // 支持Mono
        RegistMonoDll();
        return true;
    }

    public void Destroy() {
        DestroyNative();
    }

    // 注册mono动态链接库
    private void RegistMonoDll() {
        // 加载基础dll
        AddMonoDll("Assembly");

        // 加载游戏dll
        AddMonoDll("GameBase");
        AddMonoDll("GameProto");
        AddMonoDll("GameLogic");
        AddMonoDll("GameNative");
        AddMonoDll("GameTerrain");

        AddMonoDll("BattleCore");
        AddMonoDll("BattleCoreBase");

        AddMonoDll("Dod");
        AddMonoDll("XGameLib");
    }

    // 是否需要从沙盒更新mono，如果安装包实际上是低版本的
    // 但是由于sdcard已经有高版本的，这时候便不能使用安装包实际上的版本
    // 而是该使用sdcard中的版本，否则将进入紊乱
    private void ReadNeedLoadMonoFromSdcard(Context curContext, String dataDir) {
        String apkVer = "";
        String sdcardVer = "";
        try {
            // Reads the version bundled in the APK; if the asset or its ver field is missing,
            // apkVer stays empty.
            InputStream inputStream = curContext.getResources().getAssets().open("ab/root.bytes");
            String configStr = DodLibUtil.ReadText(inputStream);
            JSONObject jsonObject = new JSONObject(configStr);
            apkVer = jsonObject.getString("ver");
        } catch (Exception e) {
            Log.e("galrodex", "Read app inner root failed:" + e.toString());
        }

        try {
            File sdcardFile = new File(dataDir + "/StreamingAssets/ab/root.bytes");
            InputStream inputStream = new FileInputStream(sdcardFile);
            String configStr = DodLibUtil.ReadText(inputStream);
            JSONObject jsonObject = new JSONObject(configStr);
            sdcardVer = jsonObject.getString("ver");
        } catch (Exception e) {
            Log.e("galrodex", "Read asset root failed:" + e.toString());
        }

        // Only a readable sandbox version can turn on reading from the sandbox. Example: APK 3.5
        // and sandbox 3.7 make CompareAbVersion return false, so the flag becomes true. An empty
        // apkVer also returns false, so the sandbox copy is used.
        if (!sdcardVer.isEmpty()) {
            mReadMonoFromSdcard = !CompareAbVersion(apkVer, sdcardVer);
            DodLog.e(DodLog.TAG, "CompareAbVersion " + apkVer + " sd " + sdcardVer + ", result: " + mReadMonoFromSdcard);
        } else
            mReadMonoFromSdcard = false;
    }

    // 比较ab
    private boolean CompareAbVersion(String srcVer, String destVer) {
        // Returns true when srcVer is at least destVer, comparing major.minor numerically: 2.10
        // against 2.9 compares 10 with 9 and returns true. A string without exactly two
        // dot-separated parts returns false, and a part that fails to parse is logged and returns
        // true.
        String[] srcVersionBlockArr = srcVer.split("\\.");
        if (srcVersionBlockArr.length != 2)
            return false;

        String[] destVersionBlockArr = destVer.split("\\.");
        if (destVersionBlockArr.length != 2)
            return false;

        try {
            if (Integer.parseInt(srcVersionBlockArr[0]) == Integer.parseInt(destVersionBlockArr[0])) {
                if (Integer.parseInt(srcVersionBlockArr[1]) < Integer.parseInt(destVersionBlockArr[1])) {
                    return false;
                }
            } else if (Integer.parseInt(srcVersionBlockArr[0]) < Integer.parseInt(destVersionBlockArr[0])) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Implemented natively; readFromSdcard is 1 when Mono should come from the data-directory
     * copy.
     */
    private native int SetupNative(String abDataDir, int readFromSdcard);
    private native void AddMonoDll(String monoName);
    private native int DestroyNative();

}
