/*
 * Receives the stages of a Samsung in-app purchase: owned list loaded, price, purchase,
 * consumption, or failure.
 */
package sdk.samsung;

import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

public interface SamsungIapListener {
    void onOwnedListLoaded();
    void onPriceReady(String price,String currency);
    void onFailed();
    void onPurchased(PurchaseVo purchaseVo);
    void onConsumablePurchased(PurchaseVo purchaseVo);
    void onConsumed(PurchaseVo purchaseVo);
}
