/*
 * Hosts the Unity player as the whole content view of a title-less activity and relays each
 * Android callback to three parties: the UnityPlayer, the static PlatformInterface, and the DodLib
 * instance created in the constructor. onCreate sets them up in a fixed order and onDestroy tears
 * them down, so every other callback assumes onCreate has already built mUnityPlayer. Through
 * IUnityPlayer it lets other code send messages into Unity and reach this activity.
 */
package com.galrodex.unityplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.galrodex.dodlib.DodLib;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utilities.IUnityPlayer;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import uk.lgl.Main;

public class DodUnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents, IUnityPlayer {
  protected UnityPlayer mUnityPlayer;
  /**
   * Built in the constructor, so it already exists when attachBaseContext and onCreate run.
   */
  protected DodLib mDodLib;

  public DodUnityPlayerActivity() {
    mDodLib = new DodLib();
  }

  /**
   * Silently drops the message until onCreate has created the player; the send itself goes through
   * the static UnityPlayer API.
   */
  public void UnitySendMessage(String gameObject, String method, String message) {
    if (mUnityPlayer == null) {
      return;
    }
    UnityPlayer.UnitySendMessage(gameObject, method, message);
  }

  public DodLib GetDodLib() {
    return mDodLib;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    Main.StartWithoutPermission(this);
    // Window features must be requested before any content is set, so this comes before
    // setContentView below.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // The command line from the unity extra passes through an overridable hook, which returns it
    // unchanged here, and is written back into the intent before the UnityPlayer is constructed.
    String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", cmdLine);
    PlatformInterface.init(this, "", savedInstanceState);
    mDodLib.Create(this, DodBaseContext.GetDataDir());

    mUnityPlayer = new UnityPlayer(this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();
  }

  // Quit Unity
  @Override protected void onDestroy() {
    // Shuts down platform code and DodLib before the player, and calls the superclass last.
    Log.e("Unity", "activity on destroy " + DodLib.isFinish);
    PlatformInterface.onDestroy();
    mDodLib.Destroy();
    mUnityPlayer.destroy();
    super.onDestroy();
  }

  @Override protected void onStop() {
    super.onStop();
    mUnityPlayer.onStop();
    PlatformInterface.onStop();
  }

  @Override protected void onStart() {
    super.onStart();
    mUnityPlayer.onStart();
    PlatformInterface.onStart();
  }

  @Override protected void onPause() {
    super.onPause();
    Log.e("Unity", "on pause is finish " + DodLib.isFinish);
    mUnityPlayer.onPause();
    PlatformInterface.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    mUnityPlayer.onResume();
    PlatformInterface.onResume();
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    mUnityPlayer.lowMemory();
  }

  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Only the most severe running trim level is passed on to the player; other levels are
    // ignored.
    if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
      mUnityPlayer.lowMemory();
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
    PlatformInterface.onConfigurationChanged(newConfig);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mUnityPlayer.windowFocusChanged(hasFocus);
  }

  @Override public void onUnityPlayerQuitted() {
  }

  @Override public void onUnityPlayerUnloaded() {
    // When the Unity runtime unloads, the task is sent to the background instead of finishing the
    // activity.
    moveTaskToBack(true);
  }

  @Override protected void onNewIntent(Intent intent) {
    // Replace the stored intent so later reads see the newest one.
    setIntent(intent);
    PlatformInterface.onNewIntent(intent);
    mUnityPlayer.newIntent(intent);
  }

 @Override protected void onRestart() {
    super.onRestart();
    PlatformInterface.onRestart();
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // attachBaseContext runs before onCreate, so PlatformInterface receives the base context ahead
    // of its init call.
    PlatformInterface.attachBaseContext(base);
  }

  @Override protected void onActivityResult(int requestCode, int returnCode, Intent data) {
    super.onActivityResult(requestCode, returnCode, data);
    PlatformInterface.onActivityResult(requestCode, returnCode, data);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    PlatformInterface.onBackPressed();
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    // ACTION_MULTIPLE events go straight to the player; all others take the normal dispatch path,
    // which reaches onKeyDown and onKeyUp below.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override public boolean onGenericMotionEvent(MotionEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  protected String updateUnityCommandLineArguments(String cmdLine) {
    return cmdLine;
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // DodLib sees the permission result before PlatformInterface does.
    mDodLib.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PlatformInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public Activity GetGameActivity() {
    return this;
  }
}
