/*
 * PlatformInterface builds the implementation by reflection and calls initWithInstance first. It
 * then forwards activity lifecycle, result and permission callbacks, while the game calls login,
 * pay, DealMessage, logout and exit on the object that GetPlatform returns.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The platform the game runs on (account, pay, events), created by PlatformInterface.init.
 */
public interface IThirdPlatform {
    /**
     * Called once, right after construction, with the game activity and the bundle it was created
     * with.
     */
    void initWithInstance(Activity activity, Bundle bundle);
    void attachBaseContext(Context newBase);
    void initThirdSdk();
    boolean supportSwitchAccount();
    void preventIndulge();
    int login();
    boolean quickLogin();
    void GameToPlatformLogout();
    void doSdkPay(String itemID, String itemName, String callbackUrl, int num, float money, String extData);
    void DealMessage(int eventId, String jsonInfo);
    void onStart();
    void onStop();
    void onDestroy();
    void onResume();
    void onPause();
    void onBackPressed();
    void onRestart();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onSaveInstanceState(Bundle outState);
    void onConfigurationChanged(Configuration newConfig);
    /**
     * PlatformInterface forwards every result unchanged, so implementations also receive request
     * codes they did not issue themselves.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    String getChannelName();
    int exitGame();
    void onNewIntent(Intent intent);
    String getSdkCountryInfo();
    void reqZaldeNiaFBAct(int actType, boolean isGetAwardBtn);
}
