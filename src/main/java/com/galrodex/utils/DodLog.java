/*
 * Static wrappers over android.util.Log; TAG is a shared default tag that callers can pass in.
 */
package com.galrodex.utils;

import android.util.Log;

public class DodLog {
    public static String TAG = "DodLib";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
