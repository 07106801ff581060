/*
 * Wraps Samsung's IapHelper to buy one product and reports each stage to one SamsungIapListener.
 * initialize must run first. It gets the helper, picks test or production mode, and consumes any
 * consumable items the user already owns before reporting onOwnedListLoaded. purchaseItem then
 * fetches the product details, reports the price and starts the payment. A consumable purchase is
 * consumed at once, so the listener gets onConsumablePurchased and then onConsumed. All helper
 * results arrive in callbacks, and dispose releases the helper.
 */
package sdk.samsung;

import android.app.Activity;
import android.text.TextUtils;

import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.zaldenia.sdk.FenlaDexSdk;

import logging.Logger;

import java.util.ArrayList;

public class SamsungIapManager {

    /**
     * Static, so changing it affects every instance. It is used only when getSm_state() is not 0.
     */
    public static HelperDefine.OperationMode defaultMode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;
    public SamsungIapListener listener;
    public Activity activity;
    public IapHelper iapHelper = null;

    public void initialize(Activity activity, SamsungIapListener resultListener) {
        this.activity = activity;
        this.listener = resultListener;

        iapHelper = IapHelper.getInstance(activity.getApplicationContext());

        // A getSm_state() value of 0 selects test mode, and any other value selects defaultMode.
        if (FenlaDexSdk.GAME_SDK.getSm_state() == 0) {
            iapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_TEST);
        } else {
            iapHelper.setOperationMode(defaultMode);
        }

        iapHelper.getOwnedList("all", new OnGetOwnedListListener() {
            @Override
            public void onGetOwnedProducts(ErrorVo _errorVo, ArrayList<OwnedProductVo> _ownedList) {
                // A non-zero error code reports onFailed, and onOwnedListLoaded is then never
                // called.
                if (_errorVo.getErrorCode() != 0) {
                    Logger.log(_errorVo.getErrorString());
                    listener.onFailed();
                    return;
                }

                for (OwnedProductVo ownedProductVo : _ownedList) {
                    if (ownedProductVo.getIsConsumable()) {
                        // Leftover consumables are consumed without any reported result, and
                        // onOwnedListLoaded fires without waiting for those consumes to finish.
                        consumePurchaseById(ownedProductVo.getPurchaseId());
                    }
                }
                listener.onOwnedListLoaded();
            }
        });
    }

    public void purchaseItem(final String item, final String passThroughParam) {
        // Before initialize this returns silently, with no listener callback.
        if (iapHelper == null) {
            return;
        }

        // An empty item id or pass-through parameter fails at once, without contacting the store.
        if (TextUtils.isEmpty(item)) {
            Logger.log("item为空");
            listener.onFailed();
            return;
        }
        if (TextUtils.isEmpty(passThroughParam)) {
            Logger.log("_passThroughParam");
            listener.onFailed();
            return;
        }

        iapHelper.getProductsDetails(item, new OnGetProductsDetailsListener() {
            @Override
            public void onGetProducts(ErrorVo _errorVo, ArrayList<ProductVo> _ProductList) {
                // Only the first product returned is used. An error code, a null list or an empty
                // list reports onFailed.
                if (_errorVo.getErrorCode() == 0 && _ProductList != null && _ProductList.size() > 0) {
                    ProductVo product = _ProductList.get(0);
                    Double price = product.getItemPrice();
                    String currency = product.getCurrencyCode();
                    // The price is sent as Double.toString, so 0.99 becomes "0.99" and 1.0 becomes
                    // "1.0".
                    listener.onPriceReady(price.toString(), currency);

                    iapHelper.startPayment(item, passThroughParam, new OnPaymentListener() {
                        @Override
                        public void onPayment(ErrorVo errorVo, PurchaseVo purchase) {
                            if (errorVo.getErrorCode() != 0) {
                                Logger.log(errorVo.getErrorString());
                                listener.onFailed();
                                return;
                            }
                            // A consumable is reported first and then consumed. A non-consumable
                            // only gets onPurchased.
                            if (purchase.getIsConsumable()) {
                                listener.onConsumablePurchased(purchase);
                                consumePurchase(purchase);
                            } else {
                                listener.onPurchased(purchase);
                            }

                        }
                    });

                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Reports onConsumed once for each ConsumeVo returned, always passing the original purchaseVo.
     * Two entries give two identical calls. An error code, a null list or an empty list reports
     * onFailed.
     */
    public final void consumePurchase(final PurchaseVo purchaseVo) {
        if (iapHelper == null) {
            return;
        }
        iapHelper.consumePurchasedItems(purchaseVo.getPurchaseId(), new OnConsumePurchasedItemsListener() {
            @Override
            public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> purchaseList) {
                if (errorVo.getErrorCode() != 0) {
                    Logger.log(errorVo.getErrorString());
                    listener.onFailed();
                    return;
                }

                if (purchaseList == null) {
                    listener.onFailed();
                    return;
                }

                if (purchaseList.isEmpty()) {
                    listener.onFailed();
                    return;
                }
                for (ConsumeVo consumeVo : purchaseList) {
                    listener.onConsumed(purchaseVo);
                }
            }
        });
    }

    public final void consumePurchaseById(String purchaseId) {
        if (iapHelper == null) {
            return;
        }
        // The result is ignored, so a failed consume is not reported.
        iapHelper.consumePurchasedItems(purchaseId, new OnConsumePurchasedItemsListener() {
            @Override
            public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> arrayList) {

            }
        });
    }

    public void dispose() {
        // Does nothing if initialize was never called. iapHelper is not set to null afterwards.
        if (iapHelper != null) {
            iapHelper.dispose();
        }
    }
}
