// Stand-in for MobGi ad SDK: MGAds.
package com.mobgi.openapi;

import android.app.Activity;

public class MGAds {
    private static final MGAds creator = new MGAds();

    public static MGAds creator() {
        return creator;
    }

    public MGVideoAd videoObtain(Activity activity, String posId, MGVideoAd.VideoCallback callback) {
        return new MGVideoAd(callback);
    }
}
