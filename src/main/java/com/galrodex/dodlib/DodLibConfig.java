/*
 * Holds process-wide settings in static fields. Init fills the platform and channel names, package
 * and channel ids, the SDK flag and the module switches from the meta-data Bundle that
 * PlatformConfig.GetMetaData returns, then reads the application label. Each key is read only when
 * it is present, so an absent key keeps the field default shown below. The getters just return
 * these fields, so a call made before Init, or after Init returns early, sees the defaults.
 * GetConfigBytesConfig loads a JSON asset on first use, and its file name depends on the platform
 * name, so Init should run before it.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galrodex.platform.PlatformConfig;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * dodlib全局配置读写
 */
public class DodLibConfig{
    /**
     * Defaults to true, so native handling stays on unless the meta-data sets HaveDodNative to
     * false; the other module switches default to off.
     */
    private static boolean mHaveDodNative = true;               // 是否使用dod处理的native
    private static boolean mHaveLbs = false;                    // 是否使用lbs
    private static boolean mHaveHotIl2cpp = false;              // 是否使用hotil2cpp
    private static boolean mHaveDots = false;                  // 是否使用dots
    private static boolean mHaveCdnDownload = false;            // 是否采用cdn分包下载

    private static String mPlatformName = "";                   // 平台名
    private static String mChannelName = "";                    // 渠道名
    private static boolean mIsSDKVersion = false;                // 是否是sdk版本
    private static int mPackageID = 0;                          // packageid
    private static int mPackageADID = 0;                        // packageadid
    private static int mChannelId = 0;                          // 渠道id
    /**
     * Cached by GetConfigBytesConfig and set back to null after a failed read, so the next call
     * tries again.
     */
    private static JSONObject mConfigBytesConfig = null;        // config.bytes配置（从assets下的Config.bytes或Config_平台名.bytes读取）
    private static String mApkTitle = "";                       // 应用名称(安装包名称)

    // 初始化
    public static boolean Init() {
        // 读取基础配置数据
        Bundle metaData = PlatformConfig.GetMetaData();
        // With no meta-data nothing is read, every field keeps its default, and the result is
        // false.
        if (metaData == null)
            return false;

        // Any exception below makes Init return false, but fields assigned before it keep their
        // new values.
        try {
            if (metaData.containsKey(DodLibMeta.DOD_PLATFORM_NAME))
                mPlatformName = metaData.getString(DodLibMeta.DOD_PLATFORM_NAME);
            if (metaData.containsKey(DodLibMeta.DOD_CHANNEL_NAME))
                mChannelName = metaData.getString(DodLibMeta.DOD_CHANNEL_NAME);

            if(metaData.containsKey(DodLibMeta.isSDKVersion))
                mIsSDKVersion = metaData.getBoolean(DodLibMeta.isSDKVersion);

            if (metaData.containsKey(DodLibMeta.PackageID))
                mPackageID = metaData.getInt(DodLibMeta.PackageID);
            if (metaData.containsKey(DodLibMeta.PackageADID))
                mPackageADID = metaData.getInt(DodLibMeta.PackageADID);

            if (metaData.containsKey(DodLibMeta.ChannelId))
                mChannelId = metaData.getInt(DodLibMeta.ChannelId);

            // 读取模块开启信息
            ReadModuleOpen(metaData);
            // 读取ApkTitle
            LoadApkTitle();
            // Reached only when the reads, ReadModuleOpen and LoadApkTitle all ran without
            // throwing.
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    // 读取模块开启信息
    private static void ReadModuleOpen(Bundle metaData) {
        // Uses the same presence check as Init: an absent key leaves the switch at its default, so
        // HaveDodNative stays true.
        if (metaData.containsKey(DodLibMeta.HaveDodNative))
            mHaveDodNative = metaData.getBoolean(DodLibMeta.HaveDodNative);
        if (metaData.containsKey(DodLibMeta.HaveLbs))
            mHaveLbs = metaData.getBoolean(DodLibMeta.HaveLbs);
        if (metaData.containsKey(DodLibMeta.HaveHotIl2cpp))
            mHaveHotIl2cpp = metaData.getBoolean(DodLibMeta.HaveHotIl2cpp);
        if (metaData.containsKey(DodLibMeta.HaveDots))
            mHaveDots = metaData.getBoolean(DodLibMeta.HaveDots);
        if (metaData.containsKey(DodLibMeta.HaveCdnDownload))
            mHaveCdnDownload = metaData.getBoolean(DodLibMeta.HaveCdnDownload);
    }

    // 读取apktitle
    private static void LoadApkTitle() {
        // Reset first, so a missing context or a failed package lookup leaves an empty title
        // rather than an earlier one.
        mApkTitle = "";
        ApplicationInfo appinfo = null;
        try {
            Context curContext = DodBaseContext.GetApplicationContext();
            if (curContext == null)
                return;

            PackageManager packageManager = curContext.getPackageManager();
            appinfo = packageManager.getApplicationInfo(curContext.getPackageName(), 0);
            if (appinfo != null)
                mApkTitle = (String) packageManager.getApplicationLabel(appinfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 获取平台名称
     *
     * @return 平台名称
     */
    public static String GetPlatformName() {
        return mPlatformName;
    }

    /**
     * 获取渠道名称
     *
     * @return 渠道名称
     */
    public static String GetChannelName() {
        return mChannelName;
    }

    /**
     * 是否是sdk版本
     *
     * @return 是否是sdk版本
     */
    public static boolean IsSDKVersion() {
        return mIsSDKVersion;
    }

    /**
     * 获取游戏packageID
     *
     * @return 游戏packageID
     */
    public static int GetPackageID() {
        return mPackageID;
    }

    /**
     * 获取游戏packageADID
     *
     * @return 游戏packageADID
     */
    public static int GetPackageadID() { return mPackageADID; }

    /**
     * 获取ChannelId
     *
     * @return 渠道ID
     */
    public static int GetChannelId() {
        return mChannelId;
    }

    /**
     * 是否使用dod的native处理器
     */
    public static boolean IsHaveDodNative() {
        return mHaveDodNative;
    }

    /**
     * 是否使用lbs服务（位置服务
     */
    public static boolean IsHaveLbs() {
        return mHaveLbs;
    }

    /**
     * 是否采用cdn分包下载
     */
    public static boolean IsHaveCdnDownload() {
        return mHaveCdnDownload;
    }

    public static boolean HaveHotIl2cpp() {
        return mHaveHotIl2cpp;
    }

    public static boolean HaveDots() {
        return mHaveDots;
    }

    /**
     * 读取bytes配置
     */
    public static JSONObject GetConfigBytesConfig() {
        if (mConfigBytesConfig == null) {
            try {
                // Example: platform name abc opens the asset Config_abc.bytes, and an empty
                // platform name opens Config.bytes.
                String configStr = GetPlatformName().isEmpty() ? "Config.bytes" : String.format("Config_%s.bytes", GetPlatformName());
                // Uses the game activity rather than the application context; while it is null the
                // method returns null without caching anything, so a later call tries again.
                Context curContext = DodBaseContext.GetGameActivity();
                if (curContext == null)
                    return null;

                // try-with-resources closes the asset stream; configStr holds the asset name first
                // and then the text read from it.
                try (InputStream inputStream = curContext.getResources().getAssets().open(configStr)) {
                    configStr = DodLibUtil.ReadText(inputStream);
                }
                mConfigBytesConfig = new JSONObject(configStr);
            } catch (Exception e) {
                // A missing asset and invalid JSON both end up here.
                DodLog.e(DodLog.TAG,  "read asset failed: " + e.toString());
                mConfigBytesConfig = null;
            }
        }
        return mConfigBytesConfig;
    }

    /**
     * 获取apk名称
     */
    public static String GetApkTitle() { return mApkTitle; }

}
