// Stand-in for QuickGame SDK: QuickGameManager (analytics events; none are sent here).
package com.quickgame.android.sdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class QuickGameManager {
    private static QuickGameManager instance;

    public static QuickGameManager getInstance() {
        if (instance == null) {
            instance = new QuickGameManager();
        }
        return instance;
    }

    public FirebaseManager getFirebaseManager(Activity activity) {
        return new FirebaseManager();
    }

    public void appsFlyerEvent(String name, Map<String, Object> values) {
    }

    public void logEvent(String name) {
    }

    public static class FirebaseManager {
        public void logCustomEvent(String name, Bundle params) {
        }
    }
}
