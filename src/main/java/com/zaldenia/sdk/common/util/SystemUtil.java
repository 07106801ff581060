/*
 * Static helpers that ask the Android platform about packages, locale, network, display and device
 * details, and that open a few system screens. Most methods take a Context and read through
 * PackageManager, Resources or a system service. When a package is missing or a value can't be
 * read, they return a fallback such as -1, "", null or an empty Bundle instead of throwing.
 * getAdresseMAC, getSerialnum, getAreaCodeWithSim and getUserCurrencyCode dereference the global
 * FenlaDexSdk.GAME_SDK, so it has to be set up before they run. isEmulator runs build-property
 * checks, a telephony check, the component probes gathered in hasEmulatorApp and a CPU-info scan,
 * and returns on the first match. getSerialnum and isSnailEmulator cache their answer in
 * PrefsStore, so later calls repeat the stored value.
 */
package com.zaldenia.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.manager.LanguageManager;

import logging.Logger;
import logging.PrefsStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SystemUtil {
    /**
     * Sysfs file that holds the wlan0 hardware address. Only getMacViaWifiToggle reads it, and the
     * raw file text is returned with no trimming.
     */
    public static final String WLAN_ADDRESS_PATH = "/sys/class/net/wlan0/address";
    /**
     * Placeholder MAC that getAdresseMAC compares the framework's answer against. It is also what
     * getAdresseMAC returns when its fallback reads throw.
     */
    public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    public SystemUtil() {
    }

    /**
     * Any non-null PackageInfo counts as installed. A null context or name, or a
     * NameNotFoundException, gives false instead of an exception.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context != null && packageName != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                if (packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }

    /**
     * Unlike isAppInstalled, the GET_UNINSTALLED_PACKAGES flag also finds packages that were
     * removed with their data kept. So true here can mean the system still knows the package, not
     * that it is currently installed. A null or empty name returns false before the context is
     * touched.
     */
    public static boolean checkApk(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }

            return true;
        }
    }

    /**
     * Compares the real display size with the size the app is given; any decoration removed from
     * the app area shows up as a positive difference. Example: real height 2400 and app height
     * 2270 give 130, so the result is true. Equal sizes on both axes give false.
     */
    public static boolean checkHasNavigationBar(Activity activity) {

        boolean hasNavigationBar = false;

        // 获取全屏的屏幕分辨率大小

        Display d = activity.getWindowManager().getDefaultDisplay();//获取屏幕实际尺寸

        DisplayMetrics fullMetrics = new DisplayMetrics();

        d.getRealMetrics(fullMetrics);

        int fullHeight = fullMetrics.heightPixels;

        int fullWidth = fullMetrics.widthPixels;


        // 获取非全屏的屏幕分辨率大小

        DisplayMetrics contentMetrics = new DisplayMetrics();

        d.getMetrics(contentMetrics);

        int contentHeight = contentMetrics.heightPixels;

        int contentWidth = contentMetrics.widthPixels;

        // 全屏或非全屏上下左右的差值

        int differentHeight = fullHeight - contentHeight;

        // Width is checked as well, so a bar on the side of a landscape screen also counts.
        int differentWidth = fullWidth - contentWidth;

        // 如果差值大于0，则显示了底部导航数，反之则没显示底部导航栏

        if (differentHeight > 0 || differentWidth > 0) {

            hasNavigationBar = true;
        }


        return hasNavigationBar;

    }

    /**
     * Builds explicit intents for two fixed component names and resolves them with no flags; true
     * if either one resolves. hasBignoxEmulator and hasMicrovirtEmulator follow the same two-probe
     * pattern, and the single-probe methods use one intent.
     */
    public static boolean hasMumuEmulator(Context context) {
        Intent emulatorApp = new Intent();
        emulatorApp.setClassName("com.mumu.store", "com.mumu.store.MainActivity");
        Intent emulator2App = new Intent();
        emulator2App.setClassName("com.mumu.launcher", "com.mumu.launcher.Launcher");
        return context.getPackageManager().resolveActivity(emulatorApp, 0) != null || context.getPackageManager().resolveActivity(emulator2App, 0) != null;
    }

    /**
     * This component is probed as a service, so it goes through resolveService. resolveActivity
     * would not find it.
     */
    public static boolean hasTinputEmulator(Context context) {
        Intent emulatorApp = new Intent();
        emulatorApp.setClassName("com.tencent.tinput", "com.tencent.tinput.SoftKeyboard");
        return context.getPackageManager().resolveService(emulatorApp, 0) != null;
    }

    public static boolean hasTiantianEmulator(Context context) {
        Intent emulatorApp = new Intent();
        emulatorApp.setClassName("com.tiantian.ime", "com.tiantian.ime.ImePreferences");
        return context.getPackageManager().resolveActivity(emulatorApp, 0) != null;
    }

    public static boolean hasMicrovirtEmulator(Context context) {
        Intent emulatorApp = new Intent();
        emulatorApp.setClassName("com.microvirt.market", "com.microvirt.market.activity.MainActivity");
        Intent emulator2App = new Intent();
        emulator2App.setClassName("com.microvirt.launcher2", "com.microvirt.launcher.Launcher");
        return context.getPackageManager().resolveActivity(emulatorApp, 0) != null || context.getPackageManager().resolveActivity(emulator2App, 0) != null;
    }

    /**
     * Decision path: when the framework reports the placeholder, the wlan0 interface is read first
     * and the Wi-Fi toggle is tried next. If either read throws, the placeholder is returned.
     * Otherwise the framework's own value is returned, or "" when there is no connection info or
     * no MAC.
     */
    public static String getAdresseMAC() {
        WifiManager wifiMan = (WifiManager) FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();

        // The framework reports a fixed placeholder MAC; read the real one from the wlan0 interface instead
        if (wifiInf != null && DEFAULT_MAC_ADDRESS.equals(wifiInf.getMacAddress())) {
            String result = null;
            try {
                // getWlan0MacAddress returns null only when no interface named wlan0 exists or
                // enumeration fails, and that null triggers the Wi-Fi toggle. An empty string,
                // meaning the interface has no hardware address, is returned as it is.
                result = getWlan0MacAddress();
                if (result != null)
                    return result;
                else
                    return getMacViaWifiToggle(wifiMan);
            } catch (IOException e) {
                Log.e("MobileAccess", "Erreur lecture propriete Adresse MAC");
            } catch (Exception e) {
                Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            }
            // Reached only after one of the catches above, because both successful branches return
            // earlier.
            return DEFAULT_MAC_ADDRESS;
        } else {
            if (wifiInf != null && wifiInf.getMacAddress() != null) {
                return wifiInf.getMacAddress();
            } else {
                // Covers two cases: no connection info at all, and info whose MAC is null.
                return "";
            }
        }

    }

    public static String getAndroidId(Context context) {
        // Returns whatever the secure setting holds; no fallback is applied here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getAppMinSdkVersion(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return -1;
        // ApplicationInfo.minSdkVersion only exists from API 24 (N). Older releases report -1
        // rather than reading a field that isn't there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return -1;
        }
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName, 0);
            if (null == packageInfo) return -1;
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (null == appInfo) return -1;
            return appInfo.minSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads the label of this app's own package. A missing name, manager or info, an empty label,
     * or NameNotFoundException all become "", so callers never receive null.
     */
    public static String getAppName(Context context) {
        try {
            String packageName = getPackageName(context);
            if (TextUtils.isEmpty(packageName)) return "";
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                return "";
            }
            String name = (String) packageManager.getApplicationLabel(applicationInfo);
            return name == null || name.length() == 0 ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getAppTargetSdkVersion(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return -1;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName, 0);
            if (null == packageInfo) return -1;
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (null == appInfo) return -1;
            return appInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses two sentinels: -1 for an empty name or an unknown package, and 0 when the
     * PackageManager or PackageInfo is null. Any other result is the int versionCode field.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return 0;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return 0;
            }
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Sentinels are mixed. A missing package name, manager or info gives "". No Application
     * subclass declared in the manifest, or an unknown package, gives null. Callers have to handle
     * both.
     */
    public static String getApplicationClassName(Context context) {
        try {
            String packageName = getPackageName(context);
            if (TextUtils.isEmpty(packageName)) return "";
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                return "";
            }
            String name = applicationInfo.className;
            if (name == null || name.length() == 0) {
                return null;
            }
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAreaCodeWithSim(Context context) {
        // Order of precedence: a non-empty init area from the token logic wins. Then the SIM
        // country is used, and only when that is empty does the locale decide.
        String areaCode = FenlaDexSdk.GAME_SDK.getTokenLogic().getSdkInitArea(context);
        if (!TextUtils.isEmpty(areaCode)) {
            return areaCode;
        }
        String areaC = getSimCountry(context);
        if (!TextUtils.isEmpty(areaC)) {
            // Example: SIM "hk" is upper-cased to "HK" and maps to "TW", while "US" falls to "GL".
            // The default label sits before "JP", but a switch matches by label, so "JP" still
            // gets "JP".
            switch (areaC) {
                case "KR":
                    areaCode = "KR";
                    break;
                case "TW":
                case "HK":
                case "MO":
                    areaCode = "TW";
                    break;
                default:
                    areaCode = "GL";
                    break;
                case "JP":
                    areaCode = "JP";
                    break;
            }
        } else {
            // Locale.toString gives forms such as "zh_TW" or "zh_TW_#Hant". The contains checks
            // catch those script and variant suffixes as well as the exact forms.
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.toString();
            if (!TextUtils.equals("zh_TW", language) && !language.contains("zh_TW")
                    && !TextUtils.equals("zh_HK", language) && !language.contains("zh_HK")
                    && !TextUtils.equals("zh_MO", language) && !language.contains("zh_MO")) {
                // "ko" matches anywhere in the string, so "ko_KR" gives KR. Japanese needs exactly
                // "ja" or a "ja_JP" substring, so both "ja" and "ja_JP" give JP. Anything else
                // ends as GL.
                if (!TextUtils.equals("ko", language) && !language.contains("ko")) {
                    if (!TextUtils.equals("ja", language) && !language.contains("ja_JP")) {
                        areaCode = "GL";
                    } else {
                        areaCode = "JP";
                    }
                } else {
                    areaCode = "KR";
                }
            } else {
                areaCode = "TW";
            }
        }
        return areaCode;
    }

    public static String getCountryCode(Context context)
    {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * A lowercase tag comes back only when the configured SDK area and the device locale agree.
     * Config "KR" with locale "ko_KR" gives "ko", but config "KR" with "en_US" gives "other".
     * Areas other than TW, KR and JP always give "other".
     */
    public static String getCountrySysCode(Context context) {
        String configArea = ConfigManager.CONFIG_MANAGER.getSDKArea();
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.toString();

        String area = "other";
        switch (configArea) {
            case "TW":
                if (TextUtils.equals("zh_TW", language) || language.contains("zh_TW")) {
                    area = "tw";
                }
                break;
            case "KR":
                if (TextUtils.equals("ko", language) || language.contains("ko")) {
                    area = "ko";
                }
                break;
            case "JP":
                if (TextUtils.equals("ja", language) || language.contains("ja_JP")) {
                    area = "jp";
                }
        }
        return area;
    }

    /**
     * Checks run in the order ja, ko, zh_TW, and the first substring hit wins. For example,
     * "ko_KR" gives "ko" and "zh_CN" gives "other". Unlike getCountrySysCode, no configured area
     * is consulted.
     */
    public static String getCountryZipCode(Context context) {
        String area = "other";
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.toString();
        if (language.contains("ja")) {
            area = "jp";
        } else if (language.contains("ko")) {
            area = "ko";
        } else if (language.contains("zh_TW")) {
            area = "tw";
        }
        return area;
    }

    /**
     * Always returns an empty string; no telephony lookup is made.
     */
    public static String getIMEI() {
        return "";
    }

    /** The first non-loopback IPv4 address of the device, "" when there is none. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped, and enumeration order decides which
                    // interface wins when several are up. Any exception, including a null
                    // interface list passed to Collections.list, ends in "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("getIpAddress " + e);
        }
        return "";
    }

    /**
     * Reads this app's manifest meta-data. An empty Bundle stands in for null so callers can read
     * keys without a null check.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Looks up the framework's navigation_bar_height dimension by name; an id of 0 means it is
     * absent and gives 0. When the dimension exists, the result is still 0 unless
     * checkHasNavigationBar sees a size difference.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return checkHasNavigationBar(activity) ? resources.getDimensionPixelSize(resourceId) : 0;
        }
        return 0;
    }

    /** This app's PackageInfo, null if it cannot be read. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Turns an empty package name into null, so callers only need to test for one missing case.
     */
    public static String getPackageName(Context context) {
        String packageName = context.getPackageName();
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        return packageName;
    }

    /**
     * Produces each requested permission name followed by "\n". Any failure, including a null
     * permission array when nothing is requested, returns null.
     */
    public static String getPermissions(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] strings = pi.requestedPermissions;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.length; i++) {
                sb.append(strings[i]).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPolicyLanguage(Context context) {
        // The zh branch below rewrites only values containing "zh". A value that also contains
        // "Hant" becomes "zh-tc" and any other zh value becomes "zh-sc". All other languages are
        // returned unchanged.
        String language = LanguageManager.getInstance().getLanguage(context);
        if (language.contains("zh"))
            if (language.contains("Hant")) {
                language = "zh-tc";
            } else {
                language = "zh-sc";
            }

        return language;
    }

    /**
     * Checks the cache first and returns a stored non-empty value. Otherwise it reflects into the
     * hidden android.os.SystemProperties to read ro.serialno and stores the result. If reflection
     * fails, nothing is stored and the empty value from the store is returned, so the next call
     * tries again.
     */
    public static String getSerialnum() {
        String serial = "";
        serial = PrefsStore.getInstance().getString("serialnumfile", "serial", FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        if (TextUtils.isEmpty(serial)) {
            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method method = systemProperties.getMethod("get", String.class, String.class);
                // The receiver passed to invoke is ignored because get is static. When the
                // property is unset, "unknown" is returned and cached just like a real serial.
                serial = (String) method.invoke(systemProperties, "ro.serialno", "unknown");
                PrefsStore.getInstance().put("serialnumfile", "serial", serial,
                        FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
            } catch (Exception e) {
            }

            return serial;
        }

        return serial;
    }

    /**
     * Lists services in this app's own package that declare a filter for the fixed messaging-event
     * action. Each name is followed by "\n". No match gives "", and any exception gives null.
     */
    public static String getServiceAction(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> resolveInfo =
                    packageManager.queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);
            if (null == resolveInfo) return null;
            StringBuilder sb = new StringBuilder();
            for (ResolveInfo info : resolveInfo) {
                Logger.log("test" + info.serviceInfo.name);
                sb.append(info.serviceInfo.name).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSimCountry(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Upper-cases the ISO code, so "kr" becomes "KR" and matches the labels in
        // getAreaCodeWithSim. A device with no SIM country yields "".
        return mTelephonyMgr.getSimCountryIso().toUpperCase();
    }

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserCurrencyCode(Context context) {
        // Delegates entirely to the SDK's token logic; no fallback is applied here.
        return FenlaDexSdk.GAME_SDK.getTokenLogic().getCurrencyCode(context);
    }

    public static boolean hasBignoxEmulator(Context context) {
        Intent emulatorApp = new Intent();
        emulatorApp.setClassName("com.bignox.app.store.hd", "com.bignox.app.store.hd.ui.activity.MainActivity");
        Intent emulator2App = new Intent();
        emulator2App.setClassName("com.vphone.launcher", "com.vphone.launcher.launcher3.Launcher");
        return context.getPackageManager().resolveActivity(emulatorApp, 0) != null || context.getPackageManager().resolveActivity(emulator2App, 0) != null;
    }

    /**
     * A stored "Y" or "N" decides at once, so the reflective detector runs at most once per stored
     * value. A null context returns false without touching the store.
     */
    public static boolean isSnailEmulator(Context context) {
        boolean isEmulator = false;
        if (context == null) return isEmulator;
        try {
            // A previously stored result ("Y" / "N") takes precedence over a new detection
            String result = PrefsStore.getInstance().getString("emulator_file", "emulator_filekey", context);
            if (!TextUtils.isEmpty(result)) {
                if (TextUtils.equals("Y", result)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // If this class is not on the classpath, the exception goes to the catch, which
                // stores "N". Later calls then return false from the cache and never retry the
                // detector.
                Class detectorClass = Class.forName("com.snail.antifake.jni.EmulatorDetectUtil");
                Method m = detectorClass.getMethod("isEmulator", Context.class);
                if (m != null) {
                    isEmulator = ((Boolean) m.invoke(detectorClass, context)).booleanValue();
                    // Writes the same "Y"/"N" form that the cache read above tests for.
                    PrefsStore.getInstance().put("emulator_file", "emulator_filekey", !isEmulator ? "N" : "Y", context);

                    return isEmulator;
                } else {
                    return isEmulator;
                }
            }
        } catch (Exception e) {
            // Any failure during detection is recorded as not an emulator, which also stops later
            // detection attempts.
            PrefsStore.getInstance().put("emulator_file", "emulator_filekey", "N", context);
        }
        return isEmulator;
    }

    /**
     * Opens an SMS compose screen pre-filled with the message. The resolveActivity check avoids
     * ActivityNotFoundException when nothing can handle the intent. An empty message or a null
     * activity does nothing.
     */
    public static void invite(Activity activity, String message) {
        if (TextUtils.isEmpty(message)) return;
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sms_body", message);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Checks run in order and the first hit returns true. The cheap Build fields come first, then
     * telephony, then the package and resource probes in hasEmulatorApp, and a spawned process for
     * the CPU scan last.
     */
    public static boolean isEmulator(Context context) {
        //手机指纹
        String fingerprint = Build.FINGERPRINT;
        if (fingerprint.startsWith("generic")
                || fingerprint.toLowerCase().contains("vbox")
                || fingerprint.toLowerCase().contains("test-keys")) {
            return true;
        }

        //设备型号
        String model = Build.MODEL;
        if (model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")) {
            return true;
        }

        //设备制造商
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.contains("Genymotion")) {
            return true;
        }
        //厂商
        String brand = Build.BRAND;
        //设备
        String device = Build.DEVICE;
        //产品
        String product = Build.PRODUCT;

        // && binds tighter than ||, so this is true when both brand and device start with
        // "generic", or when product alone equals "google_sdk".
        if (brand.startsWith("generic") && device.startsWith("generic")
                || "google_sdk".equals(product)) {
            return true;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "";
        if (telephonyManager != null) {
            operatorName = telephonyManager.getNetworkOperatorName();
        }
        // A missing service and a null operator name both become "", so toLowerCase below cannot
        // throw.
        if (operatorName == null) {
            operatorName = "";
        }
        if (operatorName.toLowerCase().equals("android")) {
            return true;
        }

        if (hasEmulatorApp(context)) {
            return true;
        }

        if (isIntelOrAmdCpu()) {
            return true;
        }

        return false;
    }

    /**
     * Matches substrings of the lowercased, joined cpuinfo text, so "amd" anywhere counts,
     * including inside a longer word. An empty read returns false.
     */
    public static boolean isIntelOrAmdCpu() {
        String cpuInfo = readCpuInfo();
        if (cpuInfo.contains("intel")
                || cpuInfo.contains("amd")) {
            return true;
        }
        return false;
    }

    /**
     * Starts a child process running cat on /proc/cpuinfo and reads its output to the end of the
     * stream. Lines are joined with no separator and lowercased, and an IOException leaves the
     * result as "".
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }

    /**
     * Uses the SDK's application as the context. It returns false when that application is unset,
     * when there is no connectivity service, or when there is no active network; otherwise it
     * reports isAvailable.
     */
    public static boolean isNetworkAvailable() {
        if (FenlaDexSdk.GAME_SDK.getApplication() == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) FenlaDexSdk.GAME_SDK.getApplication().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }

    /**
     * True when the device has no default light sensor. The answer is boxed as a Boolean.
     */
    public static Boolean noLightSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor == null) {
            return true;
        }
        return false;
    }

    /**
     * No resolve check and no new-task flag is added. The context must be able to start activities
     * and a handler for the URI must exist, or startActivity throws.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Opens this app's system details page. NEW_TASK lets a non-Activity context start it, and any
     * failure is swallowed.
     */
    public static void simpleSetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static String[] getABIs(){
        // Returns the platform's array directly; callers share the same array instance.
        return Build.SUPPORTED_ABIS;
    }

    /**
     * Returns "" for an empty name, a null manager or info, or an unknown package. versionName
     * itself may still be null.
     */
    public static String getAppVersionName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return "";
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Defaults to "en" for every locale without "zh". "zh_HK_#Hant" gives "zh-Hant" because of the
     * script suffix, and "zh_CN" gives "zh-Hans".
     */
    public static String getLocaleLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.toString();

        String area = "en";

        if (language.contains("zh")) {
            if (language.contains("Hant")) {
                area = "zh-Hant";
            } else {
                area = "zh-Hans";
            }
        }
        return area;
    }

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException. Only
     * heights are compared, unlike checkHasNavigationBar, which also compares widths.
     */
    public static boolean isNavigationBarShow(Context context) {

        Activity activity = (Activity) context;

        Display display = activity.getWindowManager().getDefaultDisplay();

        Point size = new Point();

        Point realSize = new Point();

        display.getSize(size);

        display.getRealSize(realSize);

        return realSize.y != size.y;

    }

    /**
     * Looks up a framework string by name; id 0 means this platform build lacks it. The result is
     * true only when that string's text contains one particular product name.
     */
    public static boolean hasBlueStacks(Context context) {
        int id = context.getResources().getIdentifier("removing_account_restriction_message", "string", "android");
        if (id > 0) {
            String message = context.getResources().getString(id);
            if (message != null && message.contains("BlueStacks")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three outcomes: the formatted address when wlan0 has a hardware address, "" when it has
     * none, and null when no wlan0 interface exists or enumeration throws. getAdresseMAC relies on
     * null meaning the interface is missing.
     */
    public static String getWlan0MacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is written as two uppercase hex digits plus a colon. For example,
                    // bytes 0x0A and 0x1B give "0A:1B:", and the trailing colon is then removed to
                    // give "0A:1B".
                    mac.append(String.format("%02X:", b));
                }

                // Guards against an empty address array, which leaves nothing to trim and results
                // in "".
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }

        return null;
    }

    /**
     * Reads the JVM system properties http.proxyHost and http.proxyPort. A missing port becomes
     * -1, and so false. A non-numeric port makes parseInt throw NumberFormatException to the
     * caller.
     */
    public static boolean isWifiProxy(Context mContext) {
        String proxyAddress;
        int proxyPort;
        proxyAddress = System.getProperty("http.proxyHost");
        String portstr = System.getProperty("http.proxyPort");
        proxyPort = Integer.parseInt((portstr != null ? portstr : "-1"));
        Logger.log("proxyAddress=" + proxyAddress + proxyPort);
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    public static boolean hasFlySilkworm(Context context) {
        Intent emulatorApp = new Intent();
        emulatorApp.setClassName("com.android.flysilkworm", "com.android.flysilkworm.app.activity.FrameworkActivity");
        return context.getPackageManager().resolveActivity(emulatorApp, 0) != null;
    }

    // Switches Wi-Fi on to read the MAC from sysfs, then restores the previous Wi-Fi state
    public static String getMacViaWifiToggle(WifiManager wifiMan) throws Exception {
        // Saves the user's Wi-Fi state before enabling, so the finally block can restore it.
        int wifiStateUser = wifiMan.getWifiState();

        // The return value of setWifiEnabled is ignored, and the file read follows at once without
        // waiting for the interface to come up.
        wifiMan.setWifiEnabled(true);
        String ret;
        try {
            File fl = new File(WLAN_ADDRESS_PATH);
            FileInputStream fin = new FileInputStream(fl);
            ret = readStreamAsString(fin);
            fin.close();
        } finally {
            // Only an exactly ENABLED prior state is restored as on; any other state, such as
            // ENABLING or UNKNOWN, leaves Wi-Fi disabled afterwards, also when the read failed.
            boolean enabled = (WifiManager.WIFI_STATE_ENABLED == wifiStateUser);
            wifiMan.setWifiEnabled(enabled);
        }
        return ret;
    }

    /**
     * Decodes the whole stream as UTF-8 in 2048-char chunks. The stream is closed in finally even
     * when reading fails, and a null stream returns the literal "No Contents".
     */
    public static String readStreamAsString(InputStream is) throws java.io.IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "No Contents";
        }
    }

    /**
     * Short-circuits in the listed order and returns true on the first probe that finds its
     * component or resource.
     */
    public static boolean hasEmulatorApp(Context context) {
        if (hasMumuEmulator(context)) {
            return true;
        } else if (hasBignoxEmulator(context)) {
            return true;
        } else if (hasFlySilkworm(context)) {
            return true;
        } else if (hasMicrovirtEmulator(context)) {
            return true;
        } else if (hasTiantianEmulator(context)) {
            return true;
        } else if (hasTinputEmulator(context)) {
            return true;
        } else if (hasBlueStacks(context)) {
            return true;
        }
        return false;
    }
}
