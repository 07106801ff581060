/*
 * Sets up a billing client from a key that the SDK's purchasing logic supplies, then reacts to the
 * client's callbacks. Purchases that pass IapSecurity.verifyPurchase in onPurchasesUpdated are
 * consumed. Each consumed or acknowledged purchase with a non-empty payload and product id is
 * saved as a signed order, and the connection is then ended. Most other callbacks only end the
 * connection. init must run first, and it creates iapClient only for a non-empty key, which
 * onAcknowledged and onPurchasesUpdated rely on.
 */
package pay;

import android.app.Activity;
import android.text.TextUtils;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseData;
import com.zaldenia.sdk.FenlaDexSdk;

import iap.IapClientManager;
import iap.IapSecurity;

import logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: one store  管理一次性商品和订阅型商品状态类
 */
public class BillingPayFlow implements IapClientManager.Listener {
    public IapClientManager iapClient;

    public void init(Activity context) {
        FenlaDexSdk instance = FenlaDexSdk.GAME_SDK;
        String oneKey = instance.getPurchasingLogic().getOneKey(context);
        // A null or empty key returns before anything is set, leaving iapClient null.
        if (TextUtils.isEmpty(oneKey)) {
            return;
        }
        // The key goes to IapSecurity before the client exists, so it is in place before any
        // purchase can reach verifyPurchase.
        IapSecurity.setPublicKey(oneKey);
        this.iapClient = new IapClientManager(context,this, oneKey);
    }

    @Override
    public void onError(String errorMsg) {
        if (iapClient != null) {
            iapClient.endConnection();
        }
    }

    @Override
    public void onConsumed(PurchaseData mPurchase, IapResult result) {

        Logger.log("one pay json onConsumeFinished"+mPurchase.getOriginalJson());
        Map<String,Object> params = new HashMap<>();
        // Nothing is saved, and the connection stays open, unless both the developer payload
        // (stored as sdk_order_id) and the product id are non-empty.
        if(!TextUtils.isEmpty(mPurchase.getDeveloperPayload())){
            params.put("sdk_order_id", mPurchase.getDeveloperPayload());
            if(!TextUtils.isEmpty(mPurchase.getProductId())){
                params.put("product_id", mPurchase.getProductId());
                params.put("flow_order_id",mPurchase.getOrderId());
                params.put("token",mPurchase.getPurchaseToken());
                params.put("purchase_id",mPurchase.getPurchaseId());

                Map<String,Object> googlePlayReceipt = new HashMap<>();
                googlePlayReceipt.put("mOriginalJson",mPurchase.getOriginalJson());
                googlePlayReceipt.put("mSignature",mPurchase.getSignature());
                FenlaDexSdk instance = FenlaDexSdk.GAME_SDK;
                if(instance.getPurchasingLogic() != null){
                    // The purchasing logic receives the order fields, the raw purchase JSON and
                    // the signature under the "onepay" tag.
                    instance.getPurchasingLogic().saveSignedOrder(params,"onepay",mPurchase.getOriginalJson(), mPurchase.getSignature());
                }
                if (iapClient != null) {
                    iapClient.endConnection();
                }
            }
        }
    }

    @Override
    public void onSetupFinished() {
        if (iapClient != null) {
            iapClient.endConnection();
        }
    }

    @Override
    public void onAcknowledged(PurchaseData mPurchase, IapResult result) {
        Logger.log("one pay json onAcknowledgeFinished"+mPurchase.getOriginalJson());
        // In-app purchases are queried again right after an acknowledgement; the saving below
        // matches onConsumed.
        iapClient.queryPurchases("inapp");
        Map<String, Object> params = new HashMap<>();
        if(!TextUtils.isEmpty(mPurchase.getDeveloperPayload())){
            params.put("sdk_order_id", mPurchase.getDeveloperPayload());
            if(!TextUtils.isEmpty(mPurchase.getProductId())){
                params.put("product_id", mPurchase.getProductId());
                params.put("flow_order_id",mPurchase.getOrderId());
                params.put("token",mPurchase.getPurchaseToken());
                params.put("purchase_id",mPurchase.getPurchaseId());
                Map<String,Object> googlePlayReceipt = new HashMap<>();
                googlePlayReceipt.put("mOriginalJson",mPurchase.getOriginalJson());
                googlePlayReceipt.put("mSignature",mPurchase.getSignature());
                FenlaDexSdk instance = FenlaDexSdk.GAME_SDK;
                if(instance.getPurchasingLogic() != null){
                    instance.getPurchasingLogic().saveSignedOrder(params,"onepay",mPurchase.getOriginalJson(), mPurchase.getSignature());
                }
                if (iapClient != null) {
                    iapClient.endConnection();
                }
            }
        }
    }

    /**
     * No method of this class starts a purchase flow, so this availability step only ends the
     * connection.
     */
    @Override
    public void checkAvailability() {
        if (iapClient != null) {
            iapClient.endConnection();
        }
    }

    @Override
    public void queryProducts() {

    }



    /**
     * 返回商品购买情况
     * purchaseData  购买情况
     *
     * @param list
     */
    @Override
    public void onPurchasesUpdated(List<PurchaseData> list) {
        // A verified purchase is handed to consumePurchase. A failing one calls onError, which
        // ends the connection while the loop still goes on to later items.
        for (PurchaseData purchaseData : list) {
            if (IapSecurity.verifyPurchase(
                    purchaseData.getOriginalJson(), purchaseData.getSignature())) {
                iapClient.consumePurchase(purchaseData);
            } else {
                Logger.log("no pay purchases");
                onError("pay fail");
            }
        }
        // With an empty list no consume follows, so the connection is ended here.
        if(list.isEmpty()){
            iapClient.endConnection();
        }
    }
}
