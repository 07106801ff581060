// Stand-in for Xiaomi MiMo ad mediation SDK: MiMoNewSdk. Initialising succeeds at once.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Activity;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static void init(Activity activity, String appId, String appName, MIMOAdSdkConfig config,
            IMediationConfigInitListener listener) {
        listener.onSuccess();
    }

    public static void setDebugLog(boolean debug) {
    }

    public static void setStaging(boolean staging) {
    }
}
