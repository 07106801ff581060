// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): no tracking server here; start,
// the uninstall token and events are written to the log (tag "AppsFlyer").
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The key and listener answer are decided by the key alone, and no server is contacted, unlike
     * the real SDK.
     */
    public void start(Context context, final String devKey, final AppsFlyerRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(devKey)) {
                    Log.i(TAG, "start: no dev key");
                    if (listener != null) listener.onError(-1, "no dev key");
                } else {
                    Log.i(TAG, "start");
                    if (listener != null) listener.onSuccess();
                }
            }
        });
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "uninstall token " + token);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }

    public String getSdkVersion() {
        // Fixed text, not a version number as the real SDK gives.
        return "stand-in";
    }
}
