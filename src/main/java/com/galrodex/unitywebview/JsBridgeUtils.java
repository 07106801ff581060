/*
 * Object exposed to DodWebView's page as Unity: call sends its string to the game object's
 * CallFromJS method and then closes the web activity, so each call ends the page.
 */
package com.galrodex.unitywebview;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galrodex.utilities.DodBaseContext;

class JsBridgeUtils {
  private String mGameObject;

  private WebView jsWebview;
  private DodWebView mDodWebView;
//创建一个可以对js暴露的对象【可以支持在js中直接调用对象的方法来实现与android的通信】
  public JsBridgeUtils(String gameObject, DodWebView dodWebView, WebView webview) {
    mGameObject = gameObject;
    mDodWebView = dodWebView;
    jsWebview = webview;
  }

  @JavascriptInterface public void call(String params) {
    Log.e("unity", "js to android call funtion");
    DodBaseContext.UnitySendMessage(mGameObject, "CallFromJS", params);
    // A null activity reference only skips the close; the message is still sent.
    if (mDodWebView != null) {
      mDodWebView.setHiddenWebView(jsWebview, mDodWebView);
    }
  }
}
