// Stand-in for U8SDK: U8Video plugin. It supports showRewardVideoAd, which
// plays the video through: result 34 (reward), then 33 (closed), to the U8SDK listener.
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.U8SDK;

public class U8Video {
    private static final U8Video instance = new U8Video();

    public static U8Video getInstance() {
        return instance;
    }

    public boolean isSupport(String method) {
        return "showRewardVideoAd".equals(method);
    }

    public void showRewardVideoAd(Activity activity, String data) {
        U8SDK.getInstance().onResult(34, data);
        U8SDK.getInstance().onResult(33, data);
    }
}
