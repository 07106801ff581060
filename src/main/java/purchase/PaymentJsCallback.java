/*
 * Declares the methods a payment web page can call from JavaScript to report success, report
 * failure or request Google Pay.
 */
package purchase;

import android.webkit.JavascriptInterface;

public interface PaymentJsCallback {
    @JavascriptInterface
    void onSuccess(String s);
    @JavascriptInterface
    void onFail(String s);
    @JavascriptInterface
    void openGooglePay();
}
