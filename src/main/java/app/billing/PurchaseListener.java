/*
 * Callbacks through which BillingManager reports product prices, purchase and consumption success,
 * and failures with a numeric code and a message.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onGetProductDetail(String price, String unit);

    void onResultSuccessData(Purchase purchase, String userId);

    void onResultSuccessData(Purchase purchase);

    void onResultPaySuccessData(Purchase purchase);

    void onFail(int code, String error);

    void onFinish();

    void onUpdateCheckDone();
    void onInitBillingSuccess();
    void onSuccess(int code, String msg);
}
