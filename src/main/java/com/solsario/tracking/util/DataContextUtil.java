/*
 * Static helpers that read device and network identifiers: Android ID, Wi-Fi MAC address, IMEI,
 * the WebView user agent and the current IPv4 address. Each getter works on its own and keeps no
 * state between calls. getMac tries three MAC sources in turn. getIp chooses its method by whether
 * mobile data or Wi-Fi is connected. Where a getter catches an exception, it logs it through
 * LogUtil and returns null or an empty string, while the file-reading helpers throw to their
 * caller.
 */
package com.solsario.tracking.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 环境参数获取
 * androidId
 * mac
 * imei
 * ua
 * ip
 */

public class DataContextUtil {
    public DataContextUtil() {
    }
    /**
     * androidId
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getAndroid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtil.i("android: "+androidId);
        return androidId;
    }

    /**
     * Mac
     * @param context
     * @return
     */
    public static String getMac(Context context) {
        // Sources are tried in order (interface enumeration, wlan0 looked up by name, then the
        // sysfs file), and a result that ObjectUtil.isEmpty counts as empty moves on to the next
        // source.
        String macAddress = getMacFromInterfaces();
        if (!ObjectUtil.isEmpty(macAddress)) {
            return macAddress;
        }
        macAddress = getWlan0MacAddress();
        if (!ObjectUtil.isEmpty(macAddress)) {
            return macAddress;
        }

        return getMacFromSysFile();
    }

    public static String getMacFromInterfaces() {
        String strMac = null;
        try {
            // Walks every interface but keeps only the address of the one named wlan0; the
            // addresses of other interfaces are formatted and then discarded.
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return null;
            }
            while (en.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                if (intf != null) {
                    byte[] arrayOfByte = intf.getHardwareAddress();
                    // Interfaces that report no hardware address are skipped.
                    if (arrayOfByte == null||arrayOfByte.length==0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : arrayOfByte) {
                        // %02X writes a byte as two upper-case hex digits and writes negative
                        // bytes as their unsigned value, so 0x0A gives "0A" and -1 gives "FF";
                        // each pair is followed by a colon.
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        // Drops the colon after the last byte, so six bytes give the 17-character
                        // form "AA:BB:CC:DD:EE:FF".
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    String address = sb.toString();
                    String name = intf.getName();
                    if (name.equals("wlan0")) {
                        strMac = address;
                    }


                }
            }
        } catch (Exception e) {
            LogUtil.e("getMacFromInterfaces: "+e.getMessage());
        }
        return strMac;
    }

    public static String getWlan0MacAddress() {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            if (networkInterface == null) {
                return null;
            }
            // The address bytes as hex octets, "AA:BB:CC:DD:EE:FF", as getMacFromInterfaces writes
            // them.
            StringBuilder sb = new StringBuilder();
            // A null hardware address makes this loop throw, and the catch turns that into a null
            // return.
            for (byte b : networkInterface.getHardwareAddress()) {
                sb.append(String.format("%02X:", b));
            }
            // An address with no bytes gives "", which getMac treats as empty.
            return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        } catch (Exception e) {
            LogUtil.e("getWlan0MacAddress: "+e.getMessage());
            return null;
        }
    }

    public static String getMacFromSysFile() {
        String mac = "";
        Process process = null;
        try {
            // Runs cat as a child process and uses only the first line of its output, trimmed.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader inputStreamReader =  new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(inputStreamReader);
            String macStr = "";
            // The loop ends at the first non-null line or at end of output; if there is no output,
            // mac stays "".
            while (macStr != null) {
                macStr = input.readLine();
                if (macStr != null) {
                    macStr = macStr.trim();// Whitespaces are allowed before the
                    // MAC address
                    mac = macStr;
                    break;
                }
            }
            //不正常手机处理
            if(!ObjectUtil.isEmpty(mac)){
                return mac;
            }
            // Falls back to the eth0 address file, upper-cased and cut to 17 characters, the
            // length of "AA:BB:CC:DD:EE:FF", which also drops a trailing newline; a missing or
            // shorter file throws, and the catch returns "".
            return loadFileAsString("/sys/class/net/eth0/address").toUpperCase(Locale.getDefault()).substring(0,17);
        } catch (Exception e) {
            LogUtil.e("getMacFromSysFile: "+e.getMessage());
            return mac;
        } finally {
            // ends the child and closes its streams, the reader's too
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Reads the whole file into a string; any I/O error is thrown to the caller.
     */
    public static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // Reads up to 4096 chars per call until read returns -1; an empty source gives "".
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    /**
     *  imei
     * @param context
     * @return
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String deviceId="";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                // API 26 and above use getImei and lower levels use getDeviceId; without the
                // phone-state permission the call throws, and after the catch deviceId is still
                // "".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = mTelephonyManager.getImei(); // android.telephony.TelephonyManager
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    deviceId = mTelephonyManager.getDeviceId();
                } else {
                    deviceId = mTelephonyManager.getDeviceId();
                }
            }

        } catch (Exception e) {
            LogUtil.e("getImei: "+e.getMessage());
        }
        return deviceId;
    }

    /**
     * UserAgent
     * @param context
     * @return
     */
    public static  String getUa(Context context) {
        // Default WebView user agent for this device, logged at info level before it is returned.
        String userAgentString = WebSettings.getDefaultUserAgent(context);
        LogUtil.i("ua: "+userAgentString);
        return userAgentString;
    }

    /**
     * 获取当前手机ip
     * @param context
     * @return
     */
    public static  String getIp(Context context) {
        String ip="";
        // These service lookups sit outside the try, so an exception here reaches the caller
        // instead of producing "".
        ConnectivityManager connectionManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectionManager.getNetworkInfo(connectionManager.TYPE_MOBILE);
        NetworkInfo wifi = connectionManager.getNetworkInfo(connectionManager.TYPE_WIFI);
        try {
            // Mobile data is checked before Wi-Fi; a device without mobile (or Wi-Fi) network info
            // gets null for it. When neither is connected, "" is returned.
            if (gprs != null && gprs.isConnected()) { // 当前使用2G/3G/4G网络
                // Sets ip from non-loopback IPv4 addresses found while walking the interfaces;
                // IPv6 and loopback addresses are skipped.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            ip=inetAddress.getHostAddress();
                            break;
                        }
                    }
                }


            } else if (wifi != null && wifi.isConnected()) { // wifi网络
                //获取ip地址
                WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
                WifiInfo info = manager.getConnectionInfo();
                if (info!=null) {
                    // WifiInfo gives the IPv4 address as an int with the first octet in the low
                    // byte, which int2ip unpacks.
                    int ipAddress = info.getIpAddress();
                     ip = int2ip(ipAddress);
                }
            }
        } catch(Exception e){
            LogUtil.e("getIp: "+e.getMessage());
        }
        LogUtil.i("ip: "+ip);
        return ip;
    }

    public static String int2ip(int ipInt ) {
        StringBuilder sb = new StringBuilder();
        sb.append( ipInt & 0xFF ).append( "." );
        sb.append((ipInt >> 8 ) & 0xFF).append( "." );
        sb.append((ipInt >> 16 ) & 0xFF).append( "." );
        sb.append((ipInt >> 24 ) & 0xFF);
        return sb.toString();
    }
}
