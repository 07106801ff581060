// Stand-in for Meizu ad SDK: AdSDK. Initialising succeeds at once.
package com.meizu.ads;

import android.app.Activity;

public class AdSDK {
    public interface InitCallback {
        void onSuccess();

        void onError(int code, String msg);
    }

    public static void init(Activity activity, String appKey, InitCallback callback) {
        callback.onSuccess();
    }
}
