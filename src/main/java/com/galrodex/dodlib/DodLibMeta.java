/*
 * Collects the string keys used to look up values in the application meta-data Bundle;
 * DodLibConfig, DodNative and DodWitch read their settings through these constants.
 */
package com.galrodex.dodlib;

/**
 * dod库，配置文件key
 * */
public class DodLibMeta {

    /**
     * Read by DodWitch.Create and passed to its native EnableUseMagic.
     */
    public static final String UseMagic             = "DodUseMagic";                // 开启magic模式

    // 打包配置
    public static final String ChannelId            = "ChannelId";                  // 渠道id
    public static final String DOD_PLATFORM_NAME    = "DOD_PLATFORM_NAME";          // 平台名（多平台id)
    public static final String DOD_CHANNEL_NAME     = "DOD_CHANNEL_NAME";           // 发布渠道
    public static final String DOD_TD_ID            = "DOD_TD_ID";                  // TD上传信息
    public static final String isSDKVersion         = "isSDKVersion";               // 是否是sdk版本
    public static final String PackageID            = "PackageID";                  // packageID
    public static final String PackageADID          = "PackageADID";                // packageADID

    // 模块开启配置
    public static final String HaveDodNative        = "HaveDodNative";              // 是否使用dod处理native
    public static final String HaveLbs              = "HaveLbs";                    // 是否使用位置服务
    public static final String HaveHotIl2cpp        = "HaveHotIl2cpp";              // 是否使用HotIl2Cpp
    public static final String HaveDots             = "HaveDots";                   // 是否使用Dots
    /**
     * The constant name differs from its key: the meta-data entry must be named
     * HaveCdnSplitDownload.
     */
    public static final String HaveCdnDownload      = "HaveCdnSplitDownload";       // 是否采用cdn分包下载

    // 用于选择加载的mono库（mono或monobdwgc-2.0）
    public static final String DodUseMonoBdwgc      = "DodUseMonoBdwgc";            // 是否使用bdwgc回收器

    public static final String ReyunAdKey           = "ReyunAdKey";                 // ReyunKey


}
