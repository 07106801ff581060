/*
 * Drives one purchase for a given SDK order id and product id. init stores the order context and
 * builds the client. checkAvailability runs the update/install step and, once connected,
 * queryProducts, which looks up the product, records its price and currency, and launches the
 * purchase flow with the order id as developer payload. Verified purchases are acknowledged when
 * the goods list marks them as subscriptions and consumed otherwise; onConsumed and onAcknowledged
 * then save the signed order and pass the receipt to the presenter. clientPrice and clientCurrency
 * carry the looked-up price from queryProduct to onConsumed.
 */
package pay;

import android.app.Activity;
import android.text.TextUtils;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.StoreInfoListener;
import com.google.gson.JsonObject;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.PurchasingBean;
import com.zaldenia.sdk.model.CommonPresenter;

import iap.IapClientManager;
import iap.IapSecurity;

import logging.ActivityStack;
import logging.Logger;

import purchase.PaymentOrderCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnePayFlow implements IapClientManager.Listener {
    public IapClientManager iapClient;
    public Activity activity;
    public String orderId;
    public String itemId;
    public PaymentOrderCache purchasingLogic;
    public CommonPresenter presenter;
    /**
     * These stay empty until a product lookup succeeds, so a purchase consumed before that saves
     * empty strings.
     */
    public String clientPrice = "";
    public String clientCurrency = "";
    //商品列表
    public PurchasingBean payBean;

    /**
     * Only stores the context that later callbacks read and builds the client with this object as
     * its listener.
     */
    public void init(String orderId, String itemId, String oneKey, Activity context, PaymentOrderCache purchasingLogic, CommonPresenter presenter, PurchasingBean payBean) {
        this.activity = context;
        this.orderId = orderId;
        this.itemId = itemId;
        this.purchasingLogic = purchasingLogic;
        this.presenter = presenter;
        this.payBean = payBean;
        this.iapClient = new IapClientManager(activity,this, oneKey);
    }

    @Override
    public void onError(String errorMsg) {
        // The error text is only logged; the SDK listener gets fail() without it, and the activity
        // is finished.
        Logger.log("one pay error : " +errorMsg);
        FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
        ActivityStack.getInstance().finishActivity(activity);

    }

    @Override
    public void onConsumed(PurchaseData mPurchase, IapResult result) {
        Logger.log("one pay json onConsumeFinished"+mPurchase.getOriginalJson());
        // params goes to presenter.checkOneStore, while saveData goes to the saved order and also
        // carries the client price and currency.
        Map<String,Object> params = new HashMap<>();
        Map<String,Object> saveData = new HashMap<>();
        // The payload is the order id set in launchPurchaseFlow. If it or the product id is empty,
        // neither the save nor the check happens.
        if(!TextUtils.isEmpty(mPurchase.getDeveloperPayload())){
            params.put("sdk_order_id",mPurchase.getDeveloperPayload());
            saveData.put("sdk_order_id",mPurchase.getDeveloperPayload());
            if(!TextUtils.isEmpty(mPurchase.getProductId())){
                params.put("product_id", mPurchase.getProductId());
                saveData.put("product_id", mPurchase.getProductId());
                saveData.put("flow_order_id",mPurchase.getOrderId());
                saveData.put("token",mPurchase.getPurchaseToken());
                saveData.put("purchase_id",mPurchase.getPurchaseId());
                params.put("flow_order_id",mPurchase.getOrderId());
                params.put("token",mPurchase.getPurchaseToken());
                params.put("purchase_id",mPurchase.getPurchaseId());
                if(purchasingLogic != null){
                    saveData.put("client_amount",clientPrice);
                    saveData.put("client_currency_code",clientCurrency);
                    purchasingLogic.saveSignedOrder(saveData,"onepay",mPurchase.getOriginalJson(), mPurchase.getSignature());
                }
                Map<String,Object> googlePlayReceipt = new HashMap<>();
                googlePlayReceipt.put("mOriginalJson",mPurchase.getOriginalJson());
                googlePlayReceipt.put("mSignature",mPurchase.getSignature());
                presenter.checkOneStore(params, "googlePlayReceiptResult",googlePlayReceipt);

            }
        }
    }

    public void disconnect(){
        if(iapClient !=null){
            iapClient.endConnection();
        }
    }

    @Override
    public void queryProducts() {
        // The store info result is only logged, and the product query below does not wait for it.
        iapClient.getStoreInfo(new StoreInfoListener() {
            @Override
            public void onStoreInfoResponse(IapResult result, String storeCode) {
                if (result.isSuccess()) {
                    Logger.log("iapResult=" +"onPurchaseClientSetupFinished: storeCode: " + storeCode);
                }
            }
        });
        // A missing order id or item id fails before any query is made.
        if(orderId ==null){
            onError("pay fail");
            return;
        }
        if(itemId ==null){
            onError("pay fail");
            return;
        }

        queryProduct(orderId,itemId);
    }

    public final void queryProduct(final String orderId,String productId) {
        if (iapClient == null) {
            onError("pay fail");
            return;
        }
        List<String> skus = new ArrayList<>();
        skus.add(productId);
        // A single id is queried with type "all"; the detail's own type is then passed on to the
        // purchase flow.
        iapClient.queryProductDetails(skus, "all", new ProductDetailsListener() {
            @Override
            public void onProductDetailsResponse(IapResult result, List<ProductDetail> list) {
                if (result.isSuccess()) {
                    if (list.isEmpty()) {
                        Logger.log("商品不存在");
                        onError("pay fail");
                        return;
                    }
                    // Price and currency come from the first detail only, while the loop below
                    // launches a flow for every returned entry.
                    ProductDetail skuDetailsInfo = list.get(0);
                    clientPrice = skuDetailsInfo.getPrice();
                    clientCurrency = skuDetailsInfo.getPriceCurrencyCode();
                    for(int i=0;i<list.size();i++){
                        launchPurchaseFlow(list.get(i).getProductId(), list.get(i).getTitle(), list.get(i).getType(),orderId);
                    }

                } else {
                    Logger.log("商品不存在");
                    onError("pay fail");
                }
            }
        });
    }


    public final void launchPurchaseFlow(final String goodsId, String title, String productType, String orderId) {
        // Setting the order id as developer payload is what lets onConsumed and onAcknowledged
        // read it back as sdk_order_id. Promotions are turned off, and the game user id is the
        // token logic's uuid.
        PurchaseFlowParams purchaseFlowParams = PurchaseFlowParams.newBuilder()
                .setProductId(goodsId)
                .setProductType(productType)
                .setDeveloperPayload(orderId)
                .setProductName(title)
                .setGameUserId(FenlaDexSdk.GAME_SDK.getTokenLogic().getUuid(activity))
                .setPromotionApplicable(false)
                .build();

        iapClient.launchPurchaseFlow(purchaseFlowParams);
    }

    @Override
    public void onSetupFinished() {
        iapClient.launchLoginFlow(new IapResultListener() {
            @Override
            public void onResponse(IapResult iapResult) {
                Logger.log("iapResult=" +iapResult.getMessage());
                // Only code -202 is acted on; it reports fail and finishes the activity, as
                // onError does but without the log.
                if (iapResult.getResponseCode() == -202){
                    FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
                    ActivityStack.getInstance().finishActivity(activity);
                }
            }
        });
    }

    @Override
    public void onAcknowledged(PurchaseData mPurchase, IapResult result) {
        Logger.log("one pay json onAcknowledgeFinished"+mPurchase.getOriginalJson());
        // In-app purchases are queried again right after the acknowledgement.
        iapClient.queryPurchases("inapp");
        Map<String, Object> params1 = new HashMap<>();
        //subs
        if(!TextUtils.isEmpty(mPurchase.getDeveloperPayload())){
            params1.put("sdk_order_id",mPurchase.getDeveloperPayload());
            if(!TextUtils.isEmpty(mPurchase.getProductId())){
                params1.put("product_id", mPurchase.getProductId());
                params1.put("flow_order_id",mPurchase.getOrderId());
                params1.put("token",mPurchase.getPurchaseToken());
                params1.put("purchase_id",mPurchase.getPurchaseId());
                Map<String,Object> googlePlayReceipt = new HashMap<>();
                googlePlayReceipt.put("mOriginalJson",mPurchase.getOriginalJson());
                googlePlayReceipt.put("mSignature",mPurchase.getSignature());
                // Unlike onConsumed, the saved order carries no client price or currency here.
                if(purchasingLogic != null){
                    purchasingLogic.saveSignedOrder(params1,"onepay",mPurchase.getOriginalJson(), mPurchase.getSignature());
                }
                // Subscription receipts go to checkOneStoreSub rather than checkOneStore.
                presenter.checkOneStoreSub(params1, "googlePlayReceiptResult",googlePlayReceipt);
            }
        }
    }

    @Override
    public void checkAvailability() {
        // The update/install step must succeed first. On success, the runnable queries products
        // once connected and then calls finishRequest. On failure, only the response code is
        // logged and onError is not called.
        iapClient.launchUpdateOrInstall(new IapResultListener() {
            @Override
            public void onResponse(IapResult iapResult) {
                if (iapResult.isSuccess()) {

                    iapClient.runWhenConnected(new Runnable() {
                        @Override
                        public void run() {
                            queryProducts();
                            iapClient.finishRequest();
                        }
                    }) ;

                } else {
                    Logger.log("launchUpdateOrInstall() got an error response code: " +iapResult.getResponseCode());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(List<PurchaseData> list) {
        for (PurchaseData purchaseData : list) {
            if (IapSecurity.verifyPurchase(
                    purchaseData.getOriginalJson(), purchaseData.getSignature())) {
                // This return leaves the whole method, so when payBean is null or a product is
                // missing from the goods list, every later purchase in the list is also skipped.
                if(payBean == null){
                    return;
                }
                String productId = purchaseData.getProductId();
                JsonObject good = payBean.getGoods_list().getAsJsonObject(productId);
                if(good ==null){
                    return;
                }
                // A "subscribe" value of "1" acknowledges the purchase unless it is already
                // acknowledged; any other value consumes it. With a goods list entry p1
                // {"subscribe":"1"}, an unacknowledged p1 goes to acknowledgePurchase, while "0"
                // would send it to consumePurchase.
                if(TextUtils.equals("1",good.get("subscribe").getAsString())){
                    if (!purchaseData.isAcknowledged()) {
                        iapClient.acknowledgePurchase(purchaseData);
                    }
                }else{
                    iapClient.consumePurchase(purchaseData);
                }

            } else {
                // A purchase that fails verification calls onError, which reports fail and
                // finishes the activity while the loop continues.
                Logger.log("no pay purchases");
                onError("pay fail");
            }
        }
    }
}
