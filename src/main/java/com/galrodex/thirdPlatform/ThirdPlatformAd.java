/*
 * Bridges Activity lifecycle events to an ad helper class that is looked up by name at run time,
 * so the app builds and runs whether or not that class is packaged. Each public method packs its
 * arguments and their exact parameter types and hands them to invokeMethod. invokeMethod finds the
 * declared method on the class and calls it on the object returned by the helper's static
 * getInstance. The class and the instance are cached in static fields after the first successful
 * lookup. Every exception is printed and swallowed, so a missing helper, method or instance turns
 * the call into a no-op.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThirdPlatformAd {

  /**
   * Null until Class.forName succeeds; a failed lookup leaves it null, so each later call tries
   * the lookup again.
   */
  private static Class<?> mPlatformClass;
  private static Object mPlatformSingleton;

  private static Class<?> GetPlatformClass() {
    if (mPlatformClass != null) {
      return mPlatformClass;
    }
    try {
      mPlatformClass = Class.forName("com.galrodex.ad.DodADHelper");
    } catch (ClassNotFoundException e) {
    }
    return mPlatformClass;
  }

  /**
   * Calls the static no-argument getInstance on the helper class and caches the result; any
   * reflection failure is printed and the method returns null, and the lookup is retried on the
   * next call.
   */
  private static Object GetPlatformSingleton() {
    if (mPlatformSingleton != null) {
      return mPlatformSingleton;
    }

    Class<?> clazz = ThirdPlatformAd.GetPlatformClass();
    try {
      Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
      try {
        ThirdPlatformAd.mPlatformSingleton = getInstanceMethod.invoke(null);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    return mPlatformSingleton;
  }

  /**
   * getDeclaredMethod sees only methods declared on the helper class itself, not inherited ones,
   * and the types must match exactly, e.g. int.class rather than Integer.class. Null types and
   * values select and call a no-argument method. If the class is absent nothing happens and no
   * exception is thrown.
   */
  private static void invokeMethod(String methodName, Object[] methodParamsValues,
      Class[] methodParamsTypes) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    Class<?> mPlatformClass = GetPlatformClass();
    if (mPlatformClass != null) {
      Method method = mPlatformClass.getDeclaredMethod(methodName, methodParamsTypes);
      method.invoke(GetPlatformSingleton(), methodParamsValues);
    }
  }

  /**
   * Forwards the activity and appId to the helper's Init(Activity, String).
   */
  public static void init(Activity activity, String appId, Bundle savedInstanceState) {
    try {
      ThirdPlatformAd.invokeMethod("Init", new Object[] {activity, appId},
          new Class[] {Activity.class, String.class});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onStart() {
    try {
      ThirdPlatformAd.invokeMethod("onStart", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onRestart() {
    try {
      ThirdPlatformAd.invokeMethod("onRestart", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onResume() {
    try {
      ThirdPlatformAd.invokeMethod("onResume", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onPause() {
    try {
      ThirdPlatformAd.invokeMethod("onPause", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onStop() {
    try {
      ThirdPlatformAd.invokeMethod("onStop", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onBackPressed() {
    try {
      ThirdPlatformAd.invokeMethod("onBackPressed", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onDestroy() {
    try {
      ThirdPlatformAd.invokeMethod("onDestroy", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onActivityResult(int requestCode, int returnCode, Intent data) {
    try {
      // The int arguments are boxed into the Object array and unboxed again by Method.invoke to
      // match the int.class parameter types.
      ThirdPlatformAd.invokeMethod("onActivityResult", new Object[] { requestCode, returnCode, data},
          new Class[] { int.class, int.class, Intent.class});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onConfigurationChanged(Configuration newConfig) {
    try {
      ThirdPlatformAd.invokeMethod("onConfigurationChanged", new Object[] { newConfig},
          new Class[] { Configuration.class});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onSaveInstanceState(Bundle outState) {
    try {
      ThirdPlatformAd.invokeMethod("onSaveInstanceState", new Object[] { outState},
          new Class[] { Bundle.class});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onNewIntent(Intent intent) {
    try {
      ThirdPlatformAd.invokeMethod("onNewIntent", new Object[] { intent},
          new Class[] { Intent.class});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    try {
      ThirdPlatformAd.invokeMethod("onRequestPermissionsResult", new Object[] {requestCode, permissions, grantResults},
          new Class[] {int.class, String[].class, int[].class});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
