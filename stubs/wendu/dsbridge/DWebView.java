// Stand-in for DSBridge's DWebView (wendu.dsbridge), a small working replacement: a WebView with
// JavaScript on that exposes each object given to addJavascriptObject to the page under its
// namespace through addJavascriptInterface (a null or empty namespace is "dsBridge"), so the page
// calls its @JavascriptInterface methods as window.<namespace>.<method>(...).
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(object, TextUtils.isEmpty(namespace) ? "dsBridge" : namespace);
    }
}
