/*
 * init stores the activity in DodBaseContext, creates the platform class by name and initialises
 * it. Each lifecycle call is then forwarded only if that platform exists, and pause, resume and
 * destroy also reach ThirdPlatformAd in every case. Answers go back to the PlatformInterface
 * object in Unity through DodBaseContext.UnitySendMessage. The role the game supplies is kept as
 * one JSON object that the getters read.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.dodlib.DodLibConfig;
import com.galrodex.thirdPlatform.ThirdPlatformAd;
import com.galrodex.utilities.DodBaseContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the game and the platform. The game activity forwards its lifecycle here;
 * the platform answers the game through the Unity player.
 */
public class PlatformInterface {
    private static final String TAG = "PlatformInterface";
    // The platform class, created by name.
    private static final String PLATFORM_CLASS = "com.galrodex.thirdPlatform.ThirdPlatform";
    // The game object on the Unity side that gets the platform's messages.
    public static final String U3D_OBJECT = "PlatformInterface";

    /**
     * Stays null until init succeeds. If reflective creation fails it is never assigned, so every
     * forward becomes a no-op and GetPlatform returns null.
     */
    private static IThirdPlatform mPlatform;
    /**
     * Starts as an empty object, not null, so the getters return "" before SetRoleInfo is called.
     * Invalid JSON keeps the previous value.
     */
    private static JSONObject mRoleInfo = new JSONObject();

    public static void init(Activity activity, String appId, Bundle savedInstanceState) {
        // Runs before the platform is created, so the platform's constructor and initWithInstance
        // can already use DodBaseContext and PlatformConfig.
        DodBaseContext.Init(activity);
        try {
            // Needs an accessible no-argument constructor. Any reflective failure is caught below,
            // including a ClassCastException when the class does not implement IThirdPlatform.
            mPlatform = (IThirdPlatform) Class.forName(PLATFORM_CLASS).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "create platform failed: " + e);
            // The early return skips initWithInstance and leaves mPlatform exactly as it was
            // before this call.
            return;
        }
        mPlatform.initWithInstance(activity, savedInstanceState);
    }

    /** The platform the game calls for login, pay, DealMessage, logout and exit. */
    public static IThirdPlatform GetPlatform() {
        return mPlatform;
    }

    // Lifecycle of the game activity. attachBaseContext comes before init, so only a platform
    // made by an earlier activity sees it.
    public static void attachBaseContext(Context base) {
        if (mPlatform != null) mPlatform.attachBaseContext(base);
    }

    public static void onStart() {
        if (mPlatform != null) mPlatform.onStart();
    }

    public static void onStop() {
        if (mPlatform != null) mPlatform.onStop();
    }

    public static void onPause() {
        if (mPlatform != null) mPlatform.onPause();
        // The ad call comes after the platform and always runs, even if platform creation failed.
        ThirdPlatformAd.onPause();
    }

    public static void onResume() {
        if (mPlatform != null) mPlatform.onResume();
        ThirdPlatformAd.onResume();
    }

    public static void onRestart() {
        if (mPlatform != null) mPlatform.onRestart();
    }

    public static void onDestroy() {
        if (mPlatform != null) mPlatform.onDestroy();
        ThirdPlatformAd.onDestroy();
    }

    public static void onBackPressed() {
        if (mPlatform != null) mPlatform.onBackPressed();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (mPlatform != null) mPlatform.onConfigurationChanged(newConfig);
    }

    public static void onNewIntent(Intent intent) {
        if (mPlatform != null) mPlatform.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPlatform != null) mPlatform.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPlatform != null) mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Messages to the game: the method name and a JSON text, or a plain value.
    public static void sendU3dMessage(String name, JSONObject json) {
        // json must not be null; toString sends compact JSON text.
        DodBaseContext.UnitySendMessage(U3D_OBJECT, name, json.toString());
    }

    public static void onLoginSuccess(JSONObject json) {
        sendU3dMessage("OnLoginSuccess", json);
    }

    public static void onLoginCancel(JSONObject json) {
        sendU3dMessage("OnLoginCancel", json);
    }

    public static void PlatformToGameLogout() {
        // The message is an empty string; only the method call reaches the game.
        DodBaseContext.UnitySendMessage(U3D_OBJECT, "OnPlatformLogout", "");
    }

    public static void onPayCancel(int code) {
        // For example, code 3 reaches the game as the text "3".
        DodBaseContext.UnitySendMessage(U3D_OBJECT, "OnPayCancel", String.valueOf(code));
    }

    public static void OnPlatformExit(boolean exit) {
        // The game receives the text "true" or "false".
        DodBaseContext.UnitySendMessage(U3D_OBJECT, "OnPlatformExit", String.valueOf(exit));
    }

    /** A value of the game's config file (assets Config.bytes), "" when absent. */
    public static String GetDodSdkCfg(String key) {
        JSONObject config = DodLibConfig.GetConfigBytesConfig();
        // optString returns other value types as text, so a number 5 in the config comes back as
        // "5".
        return config == null ? "" : config.optString(key);
    }

    /** A meta-data value as text, "" when absent. */
    public static String readMetaString(Bundle metaData, String key) {
        // get returns the typed value, so an integer meta-data entry of 42 reads as "42" and a
        // boolean reads as "true".
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * The game gives its role as JSON with the keys RoleID, RoleName, Level, AreaID, AreaName,
     * RoleCreateTime, VipLv, RMBVal, GameUnionName; the getters return "" for a missing key.
     */
    public static void SetRoleInfo(String json) {
        try {
            // Each call replaces the whole object, so a key missing from a later call disappears
            // instead of keeping its old value.
            mRoleInfo = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad role info: " + json);
        }
    }

    public static String getRoleID() {
        return mRoleInfo.optString("RoleID");
    }

    public static String getRoleName() {
        return mRoleInfo.optString("RoleName");
    }

    public static String getLevel() {
        // optString turns numbers into text, so a Level sent as the number 30 is returned as "30".
        return mRoleInfo.optString("Level");
    }

    public static String getAreaID() {
        return mRoleInfo.optString("AreaID");
    }

    public static String getAreaName() {
        return mRoleInfo.optString("AreaName");
    }

    public static String getRoleCreateTime() {
        return mRoleInfo.optString("RoleCreateTime");
    }

    public static String getVipLv() {
        return mRoleInfo.optString("VipLv");
    }

    public static String getRMBVal() {
        return mRoleInfo.optString("RMBVal");
    }

    public static String getGameUnionName() {
        return mRoleInfo.optString("GameUnionName");
    }
}
