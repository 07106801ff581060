/*
 * Keeps the single game activity as static state that every accessor reads. UnitySendMessage and
 * GetGameActivity go through the IUnityPlayer interface when the activity implements it.
 */
package com.galrodex.utilities;

import android.app.Activity;
import android.content.Context;
import java.io.File;

/**
 * The game's context, set by PlatformInterface.init from the game activity.
 */
public class DodBaseContext {
    /**
     * Null until Init. GetDataDir dereferences it directly, so that method must be called only
     * after Init.
     */
    private static Activity mActivity;

    public static void Init(Activity activity) {
        mActivity = activity;
    }

    public static Context GetApplicationContext() {
        return mActivity == null ? null : mActivity.getApplicationContext();
    }

    public static Activity GetGameActivity() {
        // A Unity host can return another activity here. Otherwise the stored activity itself is
        // returned, or null before Init.
        return mActivity instanceof IUnityPlayer ? ((IUnityPlayer) mActivity).GetGameActivity() : mActivity;
    }

    /** The game's data dir: app-specific external storage, or internal files where there is none. */
    public static String GetDataDir() {
        File dir = mActivity.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files dir is used instead.
        return (dir != null ? dir : mActivity.getFilesDir()).getAbsolutePath();
    }

    /** Sends to the game through the Unity player; dropped when the activity hosts none. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        if (mActivity instanceof IUnityPlayer)
            ((IUnityPlayer) mActivity).UnitySendMessage(gameObject, method, message);
    }
}
