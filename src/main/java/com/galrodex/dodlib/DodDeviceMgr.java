/*
 * Collects device, system, network, memory and storage facts and answers checks on permissions,
 * installed packages and signs of root access. Create stores the application context and the
 * activity, and it starts the notch measurement, so Create must run before any query. Most getters
 * fall back to a marker string such as "unknown" instead of returning null. The activity and the
 * measured top safe inset are static, so getUUID and getSafeInsetTop work without an instance, and
 * the inset can be written on the UI thread and read from another thread.
 */
package com.galrodex.dodlib;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public class DodDeviceMgr extends DodLibBaseMgr {
    /**
     * Holds the application context, set in Create and used by every system-service lookup.
     */
    Context mContext;
    /**
     * Static so that getUUID can build its factory, so Create must have run before getUUID is
     * called.
     */
    public static Activity mActivity;
    public String mDataDir;
    private static DeviceUuidFactory deviceFact;
    /**
     * Volatile because a posted UI-thread runnable writes it while getSafeInsetTop may read it
     * from another thread. It stays 0 when there is no cutout or on API levels below P.
     */
    private static volatile int mSafeInsetTop;
    public DodDeviceMgr(String dataDir){
        mDataDir = dataDir;
    }

    @Override
    public boolean Create(Activity activity) {
        mContext = activity.getApplicationContext();
        mActivity = activity;
        InitPhoneScreen();
        return true;
    }

    public long GetStorageFreeSpaceSize(){
        // An empty or null data directory returns 0 instead of calling StatFs on a bad path.
        if (mDataDir != null && mDataDir.length() > 0){
            return GetAvailSpaceSize(mDataDir);
        } else {
            Log.e("Unity","Java GetStorageFreeSpaceSize dataDir is null");
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    public String GetDeviceID() {
        String szImei = "";

        //只有READ_PHONE_STATE权限并且 targetSDKVersion 低于 Android Q 版本才能使用
        int version = mContext.getApplicationInfo().targetSdkVersion;

        // When the permission is missing or the target SDK is Q or higher, szImei stays empty and
        // the method returns "unknown".
        if (checkPhoneState() && version < Build.VERSION_CODES.Q) {
            TelephonyManager TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            szImei = TelephonyMgr.getDeviceId();
            // If the telephony ID is null, ANDROID_ID is used in its place.
            if (szImei == null) {
                String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                szImei = androidId;
            }

        }

        if (szImei != null && !szImei.isEmpty()) {
            return szImei;
        } else {

            return "unknown";
        }
    }


    public String GetSystemVersion() {
        String str = Build.VERSION.RELEASE;
        if (str != null && !str.isEmpty()) {
            return str;
        } else {
            return "unknown";
        }
    }

    public String GetSystemModel() {
        String str = Build.MODEL;
        if (str != null && !str.isEmpty()) {
            return str;
        } else {
            return "unknown";
        }
    }

    public boolean GetIsEmulator() {
        return EmulatorDetector.isSimulator(this.mContext);
    }
    public String GetGAID() {
        String str = "unknown";

        try {
            str = AdvertisingIdClient.getGoogleAdId(this.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    public String GetOperatorName() {
        String str = "unknown";

        // Without READ_PHONE_STATE, or when the SIM operator name is empty, the method returns
        // "unknown".
        if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager TelephonyMgr = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);

                String s = TelephonyMgr.getSimOperatorName();
                if (s != null && !s.equals("")) {
                    str = s;
                }

        }

        return str;
    }

    public String GetPhoneResolution() {
        WindowManager windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int iWidth = outMetrics.widthPixels;
        int iHeight = outMetrics.heightPixels;
        // Width comes first, so a 1080 by 2340 display gives "1080*2340".
        return iWidth + "*" + iHeight;
    }

    public String GetDeviceType() {
        // The three build fields are joined with '|', giving a form like "maker|brand|model".
        return Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL;
    }

    public String GetOS() {
        String str = "unknown";

        String sszAndroidOS = Build.VERSION.RELEASE;
        // The release string is prefixed with "Android", so release "13" gives "Android 13".
        if (sszAndroidOS != null) {
            str =  "Android " + Build.VERSION.RELEASE;
        }

        return str;
    }

    public String GetImei() {
        return GetDeviceID();
    }

    public String GetMac() {
        WifiManager wifiMgr = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiMgr) {
            return "NO MAC ADDRESS";
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Both a missing WifiInfo and a null MAC map to the same "NO MAC ADDRESS" marker.
        return (null == wifiInfo || null == wifiInfo.getMacAddress()) ? "NO MAC ADDRESS" : wifiInfo.getMacAddress();
    }

    public static String getUUID(){
        // The factory is created lazily on the first call and reused for every later call.
        if (deviceFact == null)
            deviceFact = new DeviceUuidFactory(mActivity);

        return deviceFact.getDeviceUuid().toString();
    }

    public String getIPAddress() {
        final ConnectivityManager cm = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        //检查网络是否连
        if (networkInfo != null && networkInfo.isConnected()) {
            //判断网络类型
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface networkInterface = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                }

            }
        }
        return "1";
    }

    private void InitPhoneScreen(){

        // Display cutouts only exist as an API from Android P, so older devices keep the inset at
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = mActivity.getWindow().getDecorView();
            // Posting to the decor view delays the read until the view is attached, because
            // getRootWindowInsets can return null before that.
            decorView.post(new Runnable() {
                @Override public void run() {
                    WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                    if (rootWindowInsets != null) {
                        DisplayCutout cutout = rootWindowInsets.getDisplayCutout();
                        if (cutout != null) {
                            List<Rect> rects = cutout.getBoundingRects();
                            // The loop runs once per cutout rectangle and writes the same
                            // safe-inset value each time. It logs each rectangle with all four
                            // insets.
                            for (Rect rect : rects) {
                                Log.e("safeArea", "cutout.getSafeInsetTop():"+cutout.getSafeInsetTop()+", cutout.getSafeInsetBottom():"+cutout.getSafeInsetBottom()+", cutout.getSafeInsetLeft():"+cutout.getSafeInsetLeft()+", cutout.getSafeInsetRight():"+ cutout.getSafeInsetRight() + ", cutout.rects:" + rect);
                                mSafeInsetTop = cutout.getSafeInsetTop();
                            }
                        }
                    }
                }
            });
        }
    }

    //供unity调用，返回异形屏 上方安全区域
    public int getSafeInsetTop(){
        // Returns 0 until the posted runnable from Create has run and found a cutout.
        return mSafeInsetTop;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * Builds a small JSON object in bytes, with pss for this process and the system total, free
     * and threshold. For example, a total PSS of 51200 KB gives "pss":52428800. The method returns
     * an empty string if there is no ActivityManager.
     */
    public String GetMemoryInfo() {
        String totalInfoStr = "";

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null){
            return totalInfoStr;
        }

        Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
        long MemTotal = 0;
        if(memInfo !=null && memInfo[0] != null){
            MemTotal = memInfo[0].getTotalPss();
        }

        //kb -> byte
        MemTotal = MemTotal * 1024;

        // The separator is a comma only when pss was written, so leaving out pss does not produce
        // a leading comma before "total".
        String sSplitChar = "";
        totalInfoStr += "{";
        if (memInfo != null && memInfo[0] != null){
            totalInfoStr += "\"pss\":" + MemTotal; //byte

            sSplitChar = ",";

        }

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);

        totalInfoStr += sSplitChar;
        totalInfoStr += "\"total\":";
        totalInfoStr += outInfo.totalMem; //byte
        totalInfoStr += ",";
        totalInfoStr += "\"free\":";
        totalInfoStr += outInfo.availMem; //byte
        totalInfoStr += ",";
        totalInfoStr += "\"threshold\":";
        totalInfoStr += outInfo.threshold; //byte

        totalInfoStr += "}";

        return totalInfoStr;
    }

    /**
     * The checks run in order and stop at the first hit, so the process spawn in checkRootMethod3
     * only happens when the build-tag check and the file checks found nothing.
     */
    public boolean IsDeviceRooted() {
        if (checkRootMethod1()) {
            return true;
        }
        if (checkRootMethod2()) {
            return true;
        }
        if (checkRootMethod3()) {
            return true;
        }

        if (checkRootMethod4()){
            return true;
        }
        return false;
    }

    public boolean HasNotchInScreen(){
        return NotchInScreenHelper.hasNotchInScreen(mActivity);
    }

    private boolean checkRootMethod1() {
        String str = Build.TAGS;
        // A null TAGS value counts as not rooted. Only builds whose tags contain "test-keys"
        // return true.
        if (str == null || !str.contains("test-keys")) {
            return false;
        }
        return true;
    }

    private boolean checkRootMethod2() {
        String str;
        String[] strArray = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"};

        // The bound 10 matches the array's ten paths, so adding a path also requires raising this
        // bound.
        for (int i = 0; i < 10; ++i) {
            str = strArray[i];
            boolean bExist = new File(str).exists();
            if (bExist) {
                return true;
            }
        }
        return false;
    }
    private boolean checkRootMethod3() {
        String str = "";
        boolean bResult = false;


        Process process = null;
        try {
            String[] strArray = new String[2];
            strArray[0] = "/system/xbin/which";
            strArray[1] = "su";
            // Runs "which su". Any output line means su is on the path. If the binary is missing,
            // exec fails and the catch returns false.
            process = Runtime.getRuntime().exec(strArray);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            str = reader.readLine();
            if (str != null) {
                bResult = true;
            } else {
                bResult = false;
            }


        }
        catch (Throwable e) {
            bResult = false;
        }
        finally {
            if (process != null) {
                // Destroying the process in finally keeps the child from lingering after an early
                // read or an exception.
                process.destroy();
            }
        }


        return bResult;
    }

    /**
     * Takes a comma-separated list of package names and compares each one against the installed
     * packages. For each installed match it shows a separate exit dialog, so two matches stack two
     * dialogs. An empty name splits to a single empty entry, which never matches.
     */
    public void checkHavePackageName(String name) {
        List<PackageInfo> packInfos;
        PackageManager pm = mContext.getPackageManager();
        packInfos = pm.getInstalledPackages(0);

        List<String> packNames = new ArrayList<>();
        if ((packInfos == null) == false) {
            for (int i = 0; i < packInfos.size(); i++) {
                String packName = packInfos.get(i).packageName;
                packNames.add(packName);
            }
        }

        List<String> packs = Arrays.asList(name.split(","));
        if ((packs == null) == false) {
            for (int i = 0; i < packs.size(); i++) {
                String judePackage = packs.get(i);
                if (packNames.contains(judePackage)) {
                    // 对话框需要Activity的窗口
                    showQuitTip(mActivity, judePackage);
                }
            }
        }


    }

    /**
     * The dialog cannot be cancelled, so the only way out is the button, which ends the whole
     * process with System.exit(0).
     */
    public void showQuitTip(Context context, String packName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("检测到软件有异常 :" + packName + ",程序需关闭 ");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        System.exit(0);
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

    public boolean findBinary(String binaryName) {

        // These eight directories are searched in order, and the search stops at the first one
        // that contains the binary.
        String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/" };
        boolean bResult = false;
        for (String where : places) {
            if (new File( where + binaryName ).exists()) {
                bResult = true;
                break;
            }
        }
        return bResult;

    }

    private boolean checkRootMethod4() {
        return findBinary("su");
    }


    /**
     * The block size is cast to long before multiplying so the product cannot overflow int. For
     * example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes.
     */
    private long GetAvailSpaceSize(String sdPath){
        StatFs stat = new StatFs(sdPath);
        return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }

    private boolean checkPhoneState() {
        return checkPermission(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Asks the PackageManager whether this app's own package holds the permission. It does not
     * request the permission.
     */
    private boolean checkPermission(String permission) {
        boolean result = false;
        try {
            PackageManager pm = mContext.getPackageManager();
            // Any exception is logged and treated as not granted.
            if (pm.checkPermission(permission, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or empty name returns false right away. The GET_UNINSTALLED_PACKAGES flag makes the
     * lookup also find packages that were removed with their data kept. Only NameNotFoundException
     * is mapped to false.
     */
    public boolean checkApplication(String pkgName) {
        if (pkgName == null || "".equals(pkgName))
            return false;
        try {
            mContext.getPackageManager()
                    .getApplicationInfo(pkgName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            Log.e("unity","have packageName:" + pkgName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
