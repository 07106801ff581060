/*
 * Drives the device vibrator through static calls. It finds the activity by reading the static
 * field UnityPlayer.currentActivity through reflection and caches it. StartVibrate stores the
 * Vibrator it uses so CancelVibrate can stop it; cancelling before any start does nothing.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Field;

public class VibratorMgr {
    public VibratorMgr() {
    }

    // 震动管理
    private static Activity _unityActivity = null;

    /**
     * The first non-null activity found is kept for the life of the process; a null result is not
     * cached, so later calls try the lookup again.
     */
    static Activity getActivity() {
        if (_unityActivity != null) {
            return _unityActivity;
        }
        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Field field = cls.getDeclaredField("currentActivity");
            _unityActivity = (Activity) field.get(cls);
            return _unityActivity;
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        }
        return _unityActivity;
    }

    private static Vibrator mVibratorone;

    public static void StartVibrate(float time, int repeat) {
        try {

            mVibratorone = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern is a zero-millisecond wait followed by a vibration of time milliseconds,
            // with the fraction dropped: 150.7 gives 150.
            long[] pattern = {0, (int) (time)};     // OFF/ON/OFF/ON...


            // repeat is the pattern index to repeat from: -1 plays once, 0 repeats until
            // CancelVibrate. Any failure, including no activity, is ignored.
            mVibratorone.vibrate(pattern, repeat);

        } catch (Exception e) {
        }

    }

    public static void CancelVibrate() {
        try {

            mVibratorone.cancel();

        } catch (Exception e) {
        }
    }


}
