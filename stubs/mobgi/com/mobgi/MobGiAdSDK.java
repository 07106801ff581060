// Stand-in for MobGi ad SDK: MobGiAdSDK. Initialising succeeds at once.
package com.mobgi;

import android.app.Activity;

public class MobGiAdSDK {
    public interface InitCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }

    public static void init(Activity activity, MGAdConfig config) {
        if (config.initCallback != null) {
            config.initCallback.onSuccess();
        }
    }
}
