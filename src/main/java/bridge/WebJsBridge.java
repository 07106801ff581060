/*
 * Exposes two methods to page scripts through @JavascriptInterface. close finishes the hosting
 * activity through the activity stack. openUrl hands the address to whichever app handles
 * ACTION_VIEW and then sends an empty what-0 message to the handler.
 */
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.zaldenia.sdk.common.mvp.view.IView;

import logging.ActivityStack;

/**
 * Object the SDK's web pages call (DSBridge, no namespace): close the page, or open a link
 * outside it; the handler then hears that the page was left.
 */
public class WebJsBridge {
    private final Activity activity;
    private final Handler handler;

    /** view is the hosting screen; the bridge needs only the activity. */
    public WebJsBridge(Activity activity, IView view, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @JavascriptInterface
    public void close(Object msg) {
        ActivityStack.getInstance().finishActivity(activity);
    }

    @JavascriptInterface
    public void openUrl(Object url) {
        // String.valueOf turns any argument into text, so a null arrives as "null". If no app
        // handles the intent, startActivity throws and the handler gets no message.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(url))));
        handler.sendEmptyMessage(0);
    }
}
