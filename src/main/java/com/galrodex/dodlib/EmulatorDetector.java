/*
 * Detects an emulator from static Build strings alone, so the answer cannot change while the app
 * runs.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.os.Build;

public class EmulatorDetector {
    /** True when the build fields are those emulators report. */
    public static boolean isSimulator(Context context) {
        // One matching check is enough. The generic rule needs both BRAND and DEVICE to start with
        // generic, and PRODUCT must equal google_sdk exactly.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
