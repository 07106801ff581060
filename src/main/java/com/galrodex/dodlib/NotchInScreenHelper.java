/*
 * Detects whether the screen has a cutout. From Android 9, hasNotchInScreen first asks the
 * platform DisplayCutout. It then falls back to four vendor-specific probes, each using reflection
 * or a system feature check and reporting false when the vendor API is absent. The first probe
 * that answers true decides the result.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;

import java.lang.reflect.Method;

/**
 * 异形屏（刘海屏）检测，兼容各厂商机型
 */
public class NotchInScreenHelper {

    /**
     * Feature flags for the FtFeature.isFeatureSupport probe; only NOTCH_IN_SCREEN_VOIO is passed
     * in this class.
     */
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽

    /**
     * 判断华为是否有凹槽
     */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            // Each failure is logged and leaves ret false.
            return ret;
        }


    }

    /**
     * 判断OPPO是否有凹槽
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // A plain system feature query that needs no reflection.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断VIVO是否有凹槽
     */

    public static boolean hasNotchInScreenAtVoio(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断小米是否有凹槽
     */
    public static boolean hasNotchInScreenAtXiaoMi(Context context) {
        boolean ret = false;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // Reads the named system property through the hidden SystemProperties class with a
            // default of 0; only the value 1 counts as a notch.
            ret = (int) (get.invoke(null, "ro.miui.notch", 0)) == 1;
        } catch (Throwable e) {

        }

        // Any failure, including errors from the reflective call, leaves false.
        return ret;
    }

    public static boolean hasNotchInScreen(Activity context) {
        // On Android 9 and later a null cutout falls through to the vendor probes instead of
        // returning false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = null;

            try {
                // getRootWindowInsets is null until the view is attached; the exception this
                // causes returns false at once and skips the vendor probes.
                displayCutout = context.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (displayCutout != null) {
                return true;
            }
        }

        //为了兼容低版本，再做次判断

        if (hasNotchInScreenAtHuawei(context))
            return true;

        if (hasNotchInScreenAtOppo(context))
            return true;

        if (hasNotchInScreenAtVoio(context))
            return true;

        if (hasNotchInScreenAtXiaoMi(context))
            return true;

        return false;
    }
}
