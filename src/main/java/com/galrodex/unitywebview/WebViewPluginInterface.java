/*
 * Exposed as Unity to WebViewPlugin's overlay page; call passes its string to the game object's
 * CallFromJS and, unlike JsBridgeUtils, leaves the view open.
 */
package com.galrodex.unitywebview;

import android.webkit.JavascriptInterface;

import com.galrodex.utilities.DodBaseContext;

class WebViewPluginInterface {
  private String mGameObject;

  public WebViewPluginInterface(String gameObject) {
    mGameObject = gameObject;
  }

  @JavascriptInterface public void call(String params) {
    DodBaseContext.UnitySendMessage(mGameObject, "CallFromJS", params);
  }
}
