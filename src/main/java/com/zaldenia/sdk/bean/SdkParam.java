/*
 * Gathers SDK settings from an Android meta-data Bundle into one object whose fields are mostly
 * read-only. Setters exist only for log output, sender ID, channel values and the API server.
 * parseMetaData is the only way to get an instance, and it never throws: on any exception it logs,
 * prints the stack trace and returns the object with whatever fields were filled before the
 * failure. isSdkParamComplete then decides whether the required subset of fields is present.
 */
package com.zaldenia.sdk.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaldenia.sdk.FenlaDexSdk;

import logging.Logger;

public final class SdkParam {
    private String mGameId;                   //游戏ID
    private String mAppID;                //各渠道游戏的ID
    private boolean mOnLine;                  //服务器
    private boolean mLogOpen;                 //在线日志
    private String mVersionName;              //版本号
    private String mCountry;                  //语言
    private String mCountryId;                //地区id
    private String mSenderID;                 //推送senderID
    private String mFacebookAppID;            //Facebook游戏应用id
    private String mChannelId;                //渠道id
    private String mAdCId;                    //所属主包id
    private String mUmengKey;                 //友盟key
    private String mUmengPushSecret;          //友盟推送会话密钥
    private String mFeatureUrl;               //功能接口
    private String mPayUrl;                   //支付地址
    private String mVestUrl;                  //深洞数据统计地址
    private String AppKey;
    /**
     * A fixed instance constant; getCpId() returns it for every instance no matter what the Bundle
     * holds.
     */
    private final String CP_ID = "2";         //cp编号
    private String AppsFlyerKey;
    private String mChanneName;               //渠道名

    private boolean isOpenAd;

    private String apiServer;

    /**
     * Private, so within this class only parseMetaData creates instances and code elsewhere must
     * go through it.
     */
    private SdkParam() {

    }

    /**
     * 从 AndroidManifest.xml 中获取 SDK 参数
     *
     * @param mMetaData mMetaData
     * @return SdkParam
     */
    public static SdkParam parseMetaData(Bundle mMetaData) {

        // Created before the try so that a failure part-way still returns a non-null object;
        // fields not yet reached keep null or false.
        SdkParam param = new SdkParam();

        try {
            //字符串转换成Boolean的建议使用get系列的方法处理
            param.mGameId = mMetaData.getInt("GameID", 0) + "";
            // getString returns the "" default when the key is absent or its value is not a
            // String, so a manifest value stored as a number comes back empty here.
            param.mAppID = mMetaData.getString("AppID", "");
            param.mOnLine = mMetaData.getBoolean("OnLine", false);                        //是否上线
            param.mLogOpen = mMetaData.getBoolean("logOpen", false);                      //是否输出日志
            param.mVersionName = mMetaData.getString("versionName", "");                  //内部版本号
            param.AppKey = mMetaData.getString("AppKey", "");
            param.mCountry = mMetaData.getString("Language", "");                         //语言
            param.mSenderID = mMetaData.getString("SenderID", "");                        //发送者id(GCM)
            param.mFacebookAppID = mMetaData.getString("com.facebook.sdk.ApplicationId", "");             //FaceBook_applicationId
            param.mCountryId = mMetaData.getString("Country", "");                                      //地区id
            param.mUmengKey = mMetaData.getString("UmengKey", "");                                      //友盟key
            param.mUmengPushSecret = mMetaData.getString("UmengPushSecret", "");                        //友盟推送会话密钥
            param.mFeatureUrl = mMetaData.getString("FeatureUrl", "");                        //功能接口
            param.mPayUrl = mMetaData.getString("PayUrl", "");                        //支付地址
            param.mVestUrl = mMetaData.getString("VestUrl", "");                        //深洞数据统计地址
            // This comes from FenlaDexSdk, not from the bundle. If this call throws, every field
            // below keeps its default, including channel id, ad id and isOpenAd.
            param.AppsFlyerKey = FenlaDexSdk.GAME_SDK.getAppsFlyerKey();
            param.mChanneName = mMetaData.getString("ChanneName", "");                    //渠道名
            param.apiServer = mMetaData.getString("ApiServer", "");                    //接口服务器
            // mChannelId and mAdCId are fixed at "1" and "-1" rather than read from the Bundle;
            // the public setters are the only way to change them afterwards.
            param.setChannelId("1");                                                      //渠道id ,就是“基础包”
            param.setAdCId("-1");                                                         //所属主包id ,就是“基础包”
            // Uses getString without a default, so a missing key gives null. TextUtils.isEmpty
            // treats null and "" alike, so isOpenAd is false in both cases and true only for a
            // non-empty value.
            param.isOpenAd = !TextUtils.isEmpty(mMetaData.getString("com.google.android.gms.ads.APPLICATION_ID"));

        } catch (Exception nnfe) {
            // Any exception lands here, including a NullPointerException from a null Bundle. A
            // caller cannot tell a failure apart from missing keys except by checking
            // isSdkParamComplete.
            Logger.log("获取SDK配置参数失败");
            nnfe.printStackTrace();
        }

        return param;
    }

    /**
     * 储存的参数是否完整
     *
     * @param mSdkParam mSdkParam
     * @return 是否完整
     */
    public static boolean isSdkParamComplete(SdkParam mSdkParam) {
        // Requires a non-null object and non-empty values for eight fields. mSenderID, mUmengKey,
        // mUmengPushSecret, mVestUrl, AppKey, AppsFlyerKey, mChanneName and apiServer are not
        // checked. For example, a param built from a null Bundle has mGameId null and fails at the
        // first field check.
        return mSdkParam != null
                && !TextUtils.isEmpty(mSdkParam.mGameId)
                && !TextUtils.isEmpty(mSdkParam.mAppID)
                && !TextUtils.isEmpty(mSdkParam.mVersionName)
                && !TextUtils.isEmpty(mSdkParam.mCountry)
                && !TextUtils.isEmpty(mSdkParam.mFacebookAppID)
                && !TextUtils.isEmpty(mSdkParam.mCountryId)
                && !TextUtils.isEmpty(mSdkParam.mFeatureUrl)
                && !TextUtils.isEmpty(mSdkParam.mPayUrl);
    }

    public String getAppKey() {
        return AppKey;
    }

    public String getUmengKey() {
        return mUmengKey;
    }

    //是否输出日志
    public boolean isLogOpen() {
        return mLogOpen;
    }

    /**
     * Overrides the logOpen value read from the Bundle. Nothing reparses it later, so the last
     * call wins.
     */
    public void setLogOpen(boolean logOpen) {
        mLogOpen = logOpen;
    }

    public String getGameId() {
        return mGameId;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryId() {
        return mCountryId;
    }

    public String getSenderID() {
        return mSenderID;
    }

    public void setSenderID(String senderID) {
        mSenderID = senderID;
    }

    public String getFacebookAppID() {
        return mFacebookAppID;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getAdCId() {
        return mAdCId;
    }

    public void setAdCId(String adCId) {
        mAdCId = adCId;
    }

    public String getUmengPushSecret() {
        return mUmengPushSecret;
    }

    public String getFeatureUrl() {
        return mFeatureUrl;
    }

    public String getPayUrl() {
        return mPayUrl;
    }

    public String getmAppID() {
        return mAppID;
    }

    public boolean isOnLine() {
        return mOnLine;
    }

    public String getAppsFlyerKey() {
        return AppsFlyerKey;
    }

    public String getVestUrl() {
        return mVestUrl;
    }

    public String getCpId() {
        return CP_ID;
    }

    public String getmChanneName() {
        return mChanneName;
    }

    public void setmChanneName(String mChanneName) {
        this.mChanneName = mChanneName;
    }

    public boolean isOpenAd() {
        return isOpenAd;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    @Override
    public String toString() {
        // Lists sixteen fields. AppKey, AppsFlyerKey, mChanneName, apiServer, isOpenAd and CP_ID
        // are left out, so check those through their getters when debugging.
        return "SdkParam{" +
                "mGameId='" + mGameId + '\'' +
                ", mAppID='" + mAppID + '\'' +
                ", mOnLine=" + mOnLine +
                ", mLogOpen=" + mLogOpen +
                ", mVersionName='" + mVersionName + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mCountryId='" + mCountryId + '\'' +
                ", mSenderID='" + mSenderID + '\'' +
                ", mFacebookAppID='" + mFacebookAppID + '\'' +
                ", mChannelId='" + mChannelId + '\'' +
                ", mAdCId='" + mAdCId + '\'' +
                ", mUmengKey='" + mUmengKey + '\'' +
                ", mUmengPushSecret='" + mUmengPushSecret + '\'' +
                ", mFeatureUrl='" + mFeatureUrl + '\'' +
                ", mPayUrl='" + mPayUrl + '\'' +
                ", mVestUrl='" + mVestUrl + '\'' +
                '}';
    }
}
