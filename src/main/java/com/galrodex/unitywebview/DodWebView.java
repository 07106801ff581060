/*
 * Full-screen activity that shows one URL in a WebView with JavaScript enabled. The URL and the
 * name of a Unity game object arrive in the url and gameObject intent extras. A JsBridgeUtils
 * object is exposed to the page as Unity; when the page calls it, the bridge notifies the game
 * object and calls setHiddenWebView, which hides the view and finishes this activity.
 */
package com.galrodex.unitywebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DodWebView extends Activity {
  private WebView mWebView;
  private static DodWebView _instance;
 
  public static DodWebView getInstance() {
    if (_instance == null) {
      _instance = new DodWebView();
    }
    return _instance;
  }
 
  @SuppressLint("SetJavaScriptEnabled")
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
 
    // Layout and view ids are looked up by resource name, so both must exist in the app's
    // resources.
    int layoutViewId =
        getResources().getIdentifier("dod_webview_layout", "layout", getPackageName());
    setContentView(layoutViewId);
 
    Intent intent = getIntent();

    final String cbName = intent.getStringExtra("gameObject");
    final String url = intent.getStringExtra("url");

    // Set before the bridge is built so getInstance below hands it this running activity.
    _instance = this;

    mWebView = findViewById(
        this.getResources().getIdentifier("webcontent", "id", this.getPackageName()));

    mWebView.setWebViewClient(new WebViewClient());
    mWebView.setBackgroundColor(Color.TRANSPARENT);
    mWebView.setBackground(null);
    Object bridge =
        new JsBridgeUtils(cbName, getInstance(), mWebView);    // 使用bridge对象，以及安全requireAnnotation
    mWebView.addJavascriptInterface(bridge, "Unity");

    WebSettings settings = mWebView.getSettings();

    settings.setSupportZoom(false); // neighter zooming using <meta.../> or touch.
    settings.setJavaScriptEnabled(true); // support javascript
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    Log.i("WebViewPlugin", "Build.VERSION.SDK_INT = " + currentapiVersion);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

    // Web databases and DOM storage live in the app-private databases directory.
    String databasePath = mWebView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();

    settings.setDatabaseEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setDatabasePath(databasePath);

    mWebView.loadUrl(url);
  }

  /**
   * JavaScript interface calls arrive off the UI thread, so the hide and finish are posted to it;
   * a null view leaves the activity open.
   */
  public void setHiddenWebView(WebView webView, final DodWebView dodWebView) {
    dodWebView.runOnUiThread(new Runnable() {
      @Override public void run() {
        if (webView != null) {
          webView.setVisibility(View.INVISIBLE);
          dodWebView.finish();
        }
      }
    });
  }
}
