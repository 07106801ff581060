// Stand-in for HeyTap (OPPO) mobad SDK: MobAdManager.
package com.heytap.msp.mobad.api;

import android.app.Activity;

public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    /**
     * Does nothing here; no ad SDK starts.
     */
    public void init(Activity activity, String appId, InitParams params) {
    }
}
