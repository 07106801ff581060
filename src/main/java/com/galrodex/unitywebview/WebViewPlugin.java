/*
 * Gives Unity an embedded WebView overlay on top of the game activity, plus a way to open a URL in
 * the separate DodWebView activity. Init must run first: it queues creation of the view on the UI
 * thread and registers a layout listener that reports keyboard visibility. Every other method
 * posts its work through the activity's runOnUiThread, so work queued after Init finds mWebView
 * set. Page loads, script calls and keyboard changes all return to Unity as UnitySendMessage calls
 * on the game object given to Init.
 */
package com.galrodex.unitywebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galrodex.utilities.DodBaseContext;

public class WebViewPlugin {
  private String mCallGameObj;
  private long mDownTime;
  /**
   * Static, so all plugin instances add their views to one container; Init replaces it when the
   * game activity has changed.
   */
  private static FrameLayout layout;
  private WebView mWebView;
  private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
  /**
   * Static flag shared by all instances, set through SetIgnoreSllError.
   */
  public static boolean IgnoreSSLError = false;

  public void Init(final String gameObject) {
    final Activity activity = DodBaseContext.GetGameActivity();

    activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        mCallGameObj = gameObject;
        mWebView = new WebView(activity);
        // Starts hidden; SetVisibility shows it.
        mWebView.setVisibility(View.GONE);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackground(null);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        // The container is added to the activity's content only once per activity, then reused for
        // each new web view.
        if (layout == null || layout.getContext() != activity) {
          layout = new FrameLayout(activity);
          activity.addContentView(layout,
              new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
          layout.setFocusable(true);
          layout.setFocusableInTouchMode(true);
        }

        layout.addView(mWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
        mWebView.setWebChromeClient(new WebChromeClient() {
          public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d("Webview", cm.message());
            return true;
          }
        });

        mWebView.setWebViewClient(new WebViewClient() {
          // Web and script URLs stay in the WebView unless they contain open_in_browser; anything
          // else, or a marked URL, goes out through ACTION_VIEW. So a custom-scheme URL opens an
          // outside app, and an https URL carrying open_in_browser opens the browser. If no app
          // can take it, returning false lets the WebView try the URL itself.
          @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Handle any URI scheme except these ones
            if ((url.startsWith("http://") || url.startsWith("https://") || url.startsWith(
                "file://") || url.startsWith("javascript:")) && !url.contains("open_in_browser")) {
              // Let the WebView load these itself
              return false;
            }
            try {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
              view.getContext().startActivity(intent);
              return true;
            } catch (Exception e) {
              e.printStackTrace();
              return false;
            }
          }

          @Override public void onPageFinished(WebView view, String url) {
            // Every finished page load reports its URL to the game object as OnPageFinished.
            DodBaseContext.UnitySendMessage(gameObject, "OnPageFinished", url);
            super.onPageFinished(view, url);
          }

          @Override public void onReceivedSslError(WebView view, final SslErrorHandler handler,
              SslError error) {
            // Defers to the default handling, which cancels the load.
            super.onReceivedSslError(view, handler, error);
          }
        });
        mWebView.addJavascriptInterface(new WebViewPluginInterface(gameObject),
            "Unity");  // 使用bridge对象，以及安全requireAnnotation
        WebSettings settings = mWebView.getSettings();

        settings.setSupportZoom(false); // neighter zooming using <meta.../> or touch.
        settings.setJavaScriptEnabled(true); // support javascript
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        Log.i("WebViewPlugin", "Build.VERSION.SDK_INT = " + currentapiVersion);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(
            android.webkit.WebSettings.LOAD_NO_CACHE);

        String databasePath = mWebView.getContext()
            .getDir("databases", Context.MODE_PRIVATE)
            .getPath();

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabasePath(databasePath);

        // Enable html5 cache
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
      }
    });

    // Registered on the calling thread right away, outside the queued runnable, and kept in
    // mLayoutListener so Destroy can remove it.
    final View activityRootView =
        activity.getWindow().getDecorView().getRootView();
    activityRootView.getViewTreeObserver()
        .addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            // The listener fires on every layout pass, so the game object gets a message each
            // time, not only when the keyboard state changes.
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            activityRootView.getWindowVisibleDisplayFrame(r);

            int height = activity.getWindowManager().getDefaultDisplay().getHeight();
            // heightDiff is the root view height minus the visible frame height, and more than a
            // third of the display height counts as the keyboard shown. For example, with a 1920
            // pixel display and root view and a visible frame of 1100, the difference 820 exceeds
            // 640 and true is sent.
            int heightDiff =
                activityRootView.getRootView().getHeight() - (r.bottom - r.top);
            if (heightDiff > height / 3) {
              // if more than 1/3 of the screen, its probably a keyboard
              DodBaseContext.UnitySendMessage(gameObject, "SetKeyboardVisible", "true");
            } else {
              DodBaseContext.UnitySendMessage(gameObject, "SetKeyboardVisible", "false");
            }
          }
        });
  }

  public void SetIgnoreSllError(boolean set) {
    IgnoreSSLError = set;
  }

  public void Destroy() {
    final Activity activity = DodBaseContext.GetGameActivity();
    activity.runOnUiThread(new Runnable() {
      public void run() {
        activity.getWindow().getDecorView().getRootView().getViewTreeObserver()
            .removeOnGlobalLayoutListener(mLayoutListener);
        // The static container stays attached to the activity; only this plugin's view is removed
        // and its field cleared.
        if (mWebView != null) {
          layout.removeView(mWebView);
          mWebView = null;
        }
      }
    });
  }

  /**
   * Like the other view methods below, this relies on Init having created mWebView.
   */
  public void LoadURL(final String url) {
    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        mWebView.loadUrl(url);
      }
    });
  }

  /**
   * Opens the URL in the separate DodWebView activity rather than the overlay, passing the game
   * object stored by Init so the page's bridge reports to the same object.
   */
  public void LoadH5GameURL(final String url) {
    Log.e("unity", "LoadH5GameURL " + url);

    final Activity activity = DodBaseContext.GetGameActivity();

    activity.runOnUiThread(new Runnable() {
      public void run() {
        Intent intent = new Intent(activity, DodWebView.class);
        intent.putExtra("gameObject", mCallGameObj);
        intent.putExtra("url", url);
        activity.startActivity(intent);
      }
    });
  }

  public void EvaluateJS(final String js) {
    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        // Loading a javascript: URL runs the script in the current page, so EvaluateJS("go()")
        // loads javascript:go().
        mWebView.loadUrl("javascript:" + js);
      }
    });
  }

  public void SetMargins(final int left, final int top, final int right, final int bottom) {
    // The layout params are built on the calling thread and applied on the UI thread; margins are
    // in pixels, so SetMargins(0, 100, 0, 0) leaves a 100 pixel strip above the view.
    final FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
            Gravity.NO_GRAVITY);
    params.setMargins(left, top, right, bottom);

    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        mWebView.setLayoutParams(params);
      }
    });
  }

  public void SetVisibility(final boolean visibility) {
    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        // Showing requests focus on the container, then the view, so it receives key input; hiding
        // uses GONE, so the view takes no layout space.
        if (visibility) {
          mWebView.setVisibility(View.VISIBLE); // VISIBLE = 0
          layout.requestFocus();
          mWebView.requestFocus();
        } else {
          mWebView.setVisibility(View.GONE);   // GONE = 8
        }
      }
    });
  }

  public void SetBackgroundColor() {
    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        mWebView.setBackgroundColor(Color.TRANSPARENT);
      }
    });
  }

  public void NavForward() {
    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        mWebView.goForward();
      }
    });
  }

  public void NavBack() {
    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        mWebView.goBack();
      }
    });
  }

  public void Refresh() {
    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        mWebView.reload();
      }
    });
  }

  public void OpenInBrowser() {
    DodBaseContext.GetGameActivity().runOnUiThread(new Runnable() {
      public void run() {
        // Hands the page currently shown to an outside app through ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
        mWebView.getContext().startActivity(intent);
      }
    });
  }
}
