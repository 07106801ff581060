/*
 * Enum singleton holding process-wide SDK configuration. readConfig must be called with a Context
 * before other code reads from it. It loads SdkParam from manifest meta-data, snapshots package
 * and device details into an ApkInfo, and resets the debug, device-check, signature and area
 * fields. Other components read these through getters and update login, GDPR, email, pre-order,
 * area and AppConfigBean state through setters. realToExit drops SdkParam and ApkInfo, so those
 * getters return null until readConfig runs again.
 */
package com.zaldenia.sdk.common.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.AppConfigBean;
import com.zaldenia.sdk.bean.SdkParam;
import com.zaldenia.sdk.common.util.SystemUtil;

import logging.ToastUtil;

import app.dialog2.NetworkUpdateDialogFragment;

/**
 * A single-constant enum gives exactly one instance, created by the JVM when the class is first
 * used.
 */
public enum ConfigManager {

    CONFIG_MANAGER;

    /**
     * readConfig sets this to "", and no code here assigns any other value.
     */
    private String signatures;

    /**
     * True when the token logic's log key was "1" at readConfig time, or whatever setDebug last
     * stored.
     */
    private boolean isDebug;
    /**
     * readConfig sets these three to false, and nothing here sets them otherwise.
     */
    private boolean isRoot;
    private boolean readPhoneType;
    private boolean isXposedExists;

    private String appSignatureMD5;
    private String appSignatureSHA1;
    private String appSignatureSHA256;

    /**
     * Null until readConfig gets a non-null Context, and null again after realToExit;
     * RequestInterceptor dereferences it directly.
     */
    private SdkParam mSdkParam;
    private ApkInfo mApkInfo;
    private AppConfigBean mAppConfigBean;
    /**
     * Empty after readConfig, which makes getSDKArea fall back to the token logic's stored init
     * area until setSDKArea is called.
     */
    private String SDKArea;   // SDK 区域

    /**
     * Stays "0" until setEmailAllow; it is stored as text and never parsed here.
     */
    private String emailAllow = "0";
    private String preorderDate = ""; // 预购日期

    private boolean isAgreeGdprPolicy =false;

    public static final String AREA_GL = "GL";
    public static final String AREA_TW = "TW";
    public static final String AREA_JP = "JP";   //日本
    public static final String AREA_KR = "KR";   //韩国


    private boolean isDoLogin = false;

    private NetworkUpdateDialogFragment networkDialog;

    public ApkInfo getApkInfo() {
        return mApkInfo;
    }

    public AppConfigBean getAppConfigBean() {
        return mAppConfigBean;
    }

    public String getAppSignatureMD5() {
        return appSignatureMD5;
    }


    public String getAppSignatureSHA1() {
        return appSignatureSHA1;
    }

    public String getAppSignatureSHA256() {
        return appSignatureSHA256;
    }

    public String getEmailAllow() {
        return emailAllow;
    }

    public String getPreorderDate() {
        return preorderDate;
    }

    public String getSDKArea() {
        // Example: right after readConfig the field is "", so the area comes from the token logic;
        // after setSDKArea(null) this returns "GL".
        if(!TextUtils.isEmpty(SDKArea)){
            return SDKArea;
        }else {

            FenlaDexSdk sdk = FenlaDexSdk.GAME_SDK;
            Context context = sdk.getApplication().getApplicationContext();
            return sdk.getTokenLogic().getSdkInitArea(context);
        }
    }

    public SdkParam getSdkParam() {
        return mSdkParam;
    }



    public String getSignatures() {
        return signatures;
    }


    public boolean isAgreeGdprPolicy() {
        return isAgreeGdprPolicy;
    }




    public boolean isDebug() {
        return isDebug;
    }

    public boolean isDoLogin() {
        return isDoLogin;
    }




    /**
     * 检查网络是否可用，不可用时给出提示
     *
     * @return 网络是否可用
     */
    public boolean isNetWorkDialog(Context context) {

        boolean networkAvailable = SystemUtil.isNetworkAvailable();

        // Only reports the problem with a toast on the given Context; it does not retry or wait.
        if (!networkAvailable) {

            ToastUtil.show(context,R.string.sp_network_dialog_message);
            return false;

        } else {

            return true;
        }

    }



    public boolean isReadPhoneType() {
        return readPhoneType;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public boolean isXposedExists() {
        return isXposedExists;
    }

    public void readApkInfo(final Context context){
        // The anonymous subclass fills its fields once in an instance initializer, so every value
        // is a snapshot from this call, except getIpAddress, which queries on each call.
        mApkInfo = new ApkInfo(){

            String packageName;
            String appName;
            int versionCode;
            String versionName;
            String applicationName;
            String androidId;
            String macAddress;

            {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = SystemUtil.getPackageInfo(context);

                // If package info can't be read, the package name, version and names stay null or
                // 0, but the Android id and MAC are still filled.
                if (pi != null) {
                    packageName = pi.packageName;
                    versionCode = pi.versionCode;
                    versionName = pi.versionName;

                    try {
                        // NameNotFoundException leaves applicationName and appName null.
                        // appInfo.name is itself null when the manifest declares no custom
                        // Application class.
                        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                        applicationName = (appInfo != null) ? appInfo.name : "";
                        appName = pm.getApplicationLabel(appInfo).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                }
                androidId = SystemUtil.getAndroidId(context);

                macAddress = SystemUtil.getAdresseMAC();

            }

            @Override
            public String getAndroidId() {
                return androidId;
            }

            @Override
            public String getAppName() {
                return appName;
            }

            @Override
            public int getVersionCode() {
                return versionCode;
            }

            @Override
            public String getVersionName() {
                return versionName;
            }

            @Override
            public String getApplicationName() {
                return applicationName;
            }

            @Override
            public String getIpAddress() {
                return SystemUtil.getIpAddress(context);
            }
            @Override
                public String getMacAddress() {
                    return macAddress;
            }



            @Override
            public String getPackageName() {
                return packageName;
            }

        };

    }

    private void readMetaData(Context context) {
        // A null context keeps whatever SdkParam was loaded before.
        if (context == null) {
            return;
        }

        mSdkParam = SdkParam.parseMetaData(SystemUtil.getMetaData(context));

    }


    public void readConfig(Context context) {

        readMetaData(context);
        readApkInfo(context);

        signatures = "";

        // Debug is on only when the stored log key equals "1"; any other value, including null,
        // gives false.
        isDebug = TextUtils.equals(FenlaDexSdk.GAME_SDK.getTokenLogic().getLogOnKey(context), "1");

        isRoot = false;

        readPhoneType = false;

        isXposedExists = false;

        appSignatureMD5 = "";
        appSignatureSHA1 = "";
        appSignatureSHA256 = "";

        // Clearing the area makes getSDKArea use the token logic fallback again after every
        // readConfig, until setSDKArea is called.
        SDKArea = "";

    }

    /**
     * Only these two are cleared; login, GDPR, area, email, pre-order and AppConfigBean keep their
     * values.
     */
    public void realToExit(){
        if(mApkInfo !=null){
            mApkInfo = null;
        }

        if(mSdkParam != null){
            mSdkParam = null;
        }
    }

    public void setAgreeGdprPolicy(boolean agreeGdprPolicy) {
        isAgreeGdprPolicy = agreeGdprPolicy;
    }

    public void setAppConfigBean(AppConfigBean appConfigBean) {
        mAppConfigBean = appConfigBean;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setDoLogin(boolean doLogin) {
        isDoLogin = doLogin;
    }

    public void setEmailAllow(String emailAllow) {
        this.emailAllow = emailAllow;
    }

    public void setPreorderDate(String preorderDate) {
        this.preorderDate = preorderDate;
    }

    public void setSDKArea(String SDKArea){
        // Null or empty input stores AREA_GL, so after any setSDKArea call getSDKArea no longer
        // falls back.
        if(TextUtils.isEmpty(SDKArea)){
            SDKArea= AREA_GL;
        }

        this.SDKArea = SDKArea;
    }

    /**
     * A non-static inner class, so each instance is bound to the enum constant; readApkInfo
     * supplies the only implementation shown.
     */
    public abstract class ApkInfo {
        public abstract String getAndroidId();

        public abstract String getAppName();

        public abstract int getVersionCode();

        public abstract String getVersionName();

        public abstract String getApplicationName();

        public abstract String getIpAddress();

        public abstract String getMacAddress();

        public abstract String getPackageName();

        @Override
        public String toString() {

            // Lists everything except the IP address, so printing it never calls getIpAddress.
            return "APK信息 ApkInfo{" +
                    "packageName=" + this.getPackageName() +
                    ",appName=" + this.getAppName() +
                    ",versionCode=" + this.getVersionCode() +
                    ",versionName=" + this.getVersionName() +
                    ",applicationName=" + this.getApplicationName() +
                    ",androidID=" + this.getAndroidId() +
                    ",mac=" + this.getMacAddress() +
                    '}';
        }
    }

}
