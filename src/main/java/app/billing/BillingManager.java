/*
 * Runs in-app and subscription purchases through the Play Billing client for one activity. init
 * builds a single client, with this object as both its purchase listener and its connection
 * listener, and then connects. A successful setup consumes any verified purchases left from
 * earlier sessions. startPurchase queries the product, reports its price and opens the purchase
 * sheet; results come back to onPurchasesUpdated, where handlePurchase verifies, acknowledges and
 * consumes each purchase. Every outcome goes to the PurchaseListener given to init, so init must
 * run before any other method.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zaldenia.sdk.FenlaDexSdk;

import security.SignatureVerifier;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener,
        BillingClientStateListener {
    /**
     * Built by the first init call and reused by later ones; every query, launch, acknowledge and
     * consume goes through it.
     */
    public BillingClient billingClient;
    /**
     * Used to launch flows and passed to the save-flag and key lookups of the purchasing logic;
     * each init call replaces it.
     */
    public Activity activity;
    public PurchaseListener listener;

    /**
     * Picks which onResultSuccessData overload consumePurchase calls: MODE_PAYLOAD gives the
     * one-argument form, and MODE_PROFILE gives the form that also carries the identifier.
     */
    public static int MODE_PAYLOAD = 1;
    public static int MODE_PROFILE = 2;
    public boolean checkSignature = true;//是否校验签名


    /**
     * Sent as the profile identifier when a flow launches, and as the identifier of the
     * consumptions that handlePurchase starts; set it with setDeveloperId before startPurchase.
     */
    public String developerId;

    /**
     * Same as the three-argument overload, except that it always turns signature checking back on.
     */
    public BillingClient init(Activity activity, PurchaseListener iBillingListener) {
        checkSignature = true;
        this.activity = activity;
        listener = iBillingListener;
        if (billingClient == null) {

            // Pending purchases are enabled, so updates can carry PENDING purchases, which
            // handlePurchase reports as failures.
            billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();

        }
        // Connects only when the client is not already connected; the result arrives in
        // onBillingSetupFinished.
        if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED)
            billingClient.startConnection(this);
        return billingClient;
    }

    /**
     * Returns -1, which is outside the library's connection state values, when init has not built
     * a client yet.
     */
    public int getConnectionState() {
        if (billingClient != null) {
            return billingClient.getConnectionState();
        }
        return -1;
    }

    /**
     * Lets the caller turn signature checking off; verifySignature then accepts every purchase.
     */
    public BillingClient init(Activity activity, PurchaseListener iBillingListener, boolean _isCheckRSA) {
        checkSignature = _isCheckRSA;
        this.activity = activity;
        listener = iBillingListener;
        if (billingClient == null) {


            billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();

        }
        if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED)
            billingClient.startConnection(this);
        return billingClient;
    }

    /**
     * A null or empty id or type returns with no listener callback; otherwise the work continues
     * asynchronously.
     */
    public void startPurchase(String p_id, String skuType) {
        if (TextUtils.isEmpty(p_id))
            return;
        if (TextUtils.isEmpty(skuType))
            return;
        queryProductDetails(p_id, skuType);
    }


    /**
     * @param skuType "1"-SUBS, 其他-一次性
     */
    public final void queryProductDetails(String p_id, String skuType) {
        // Queries a single product, hands the first result to launchProductFlow, and reports
        // onFail with code 100 for a non-OK response or an empty list.
        Logger.log("googleQueryProductV5");
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        QueryProductDetailsParams.Product.Builder params = QueryProductDetailsParams.Product.newBuilder();
        params.setProductId(p_id);
        // TextUtils.equals accepts null, so a null type also queries an in-app product.
        if (!TextUtils.equals(skuType, "1"))
            params.setProductType(BillingClient.ProductType.INAPP);
        else
            params.setProductType(BillingClient.ProductType.SUBS);
        products.add(params.build());

        QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(productDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList.size() > 0) {
                        ProductDetails skuDetails = skuDetailsList.get(0);
                        // Subscriptions have no one-time offer, so only in-app products report a
                        // price before the flow launches.
                        if (skuDetails.getOneTimePurchaseOfferDetails() != null) {
                            long priceMicros = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();//价格为 微:priceMicros/1000000
                            String priceCurrencyCode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();//货币
                            // The division is done in double: 1990000 micros gives 1990000 / 1E06
                            // = 1.99, which is reported as "1.99" together with the currency code.
                            listener.onGetProductDetail(String.valueOf(priceMicros / 1E06), priceCurrencyCode);
                        }
                        launchProductFlow(skuDetailsList.get(0));
                    } else {
                        if (listener != null) {
                            listener.onFail(100, "该商品不存在");
                            Logger.log("该商品不存在");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(100, "该商品不存在");
                        Logger.log("该商品不存在");
                    }
                }
            }
        });

    }

    /**
     * Older SkuDetails path with the same type rule and failure code as queryProductDetails, but
     * with no price callback; it launches through launchSkuFlow.
     */
    public final void querySkuDetails(String p_id, String skuType) {
        Logger.log("googleQuerySkuV4");
        List<String> skus = new ArrayList<>();
        skus.add(p_id);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skus);
        if (!TextUtils.equals(skuType, "1"))
            params.setType(BillingClient.SkuType.INAPP);
        else
            params.setType(BillingClient.SkuType.SUBS);
        SkuDetailsParams skuDetailsParams = params.build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList.size() > 0) {
                        launchSkuFlow(skuDetailsList.get(0));
                    } else {
                        if (listener != null) {
                            listener.onFail(100, "该商品不存在");
                            Logger.log("该商品不存在");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(100, "该商品不存在");
                        Logger.log("该商品不存在");
                    }
                }
            }
        });
    }

    /**
     * An OK result only means the sheet opened; the outcome of the purchase arrives later in
     * onPurchasesUpdated.
     */
    public final void launchProductFlow(ProductDetails productDetails) {
        Logger.log("launchBillingFlowV5");
        //加密userId获取
        FenlaDexSdk sdk = FenlaDexSdk.GAME_SDK;
        // The account id is the uuid from the GAME_SDK token logic, read with the application
        // context; it goes on the flow with developerId as the profile id, and the profile id is
        // read back from the purchase's account identifiers at startup.
        String accountID = sdk.getTokenLogic().getUuid(sdk.getApplication().getApplicationContext());

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams.Builder detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        // Subscription flows need an offer token, and the first listed offer is always taken;
        // in-app details return null here and skip this step.
        if (productDetails.getSubscriptionOfferDetails() != null) {
            detailsParams.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        productDetailsParamsList.add(detailsParams.build());
        BillingFlowParams productDetailsParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(accountID).setObfuscatedProfileId(developerId).build();
        BillingResult result = billingClient.launchBillingFlow(activity, productDetailsParams);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.log("开始购买");
        } else {
            if (listener != null) listener.onFail(101, "no billing");
            Logger.log("购买失败" + result.getResponseCode());
        }
    }


    /**
     * Same launch as launchProductFlow but for SkuDetails, with the same identifiers and the same
     * failure code 101.
     */
    public final void launchSkuFlow(SkuDetails skuDetails) {
        Logger.log("launchBillingFlowV4");
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
        //加密userId获取
        FenlaDexSdk sdk = FenlaDexSdk.GAME_SDK;
        String accountID = sdk.getTokenLogic().getUuid(sdk.getApplication().getApplicationContext());

        BillingFlowParams params = builder.setObfuscatedAccountId(accountID).setObfuscatedProfileId(developerId).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.log("开始购买");
        } else {
            if (listener != null) listener.onFail(101, "no billing");
            Logger.log("购买失败" + result.getResponseCode());
        }
    }

    /**
     * An OK result with a list passes each purchase to handlePurchase, and OK with null reports
     * onUpdateCheckDone. Service unavailable and disconnected also save the start-bill flag "Y"
     * before reporting 1024. Response codes that are not listed here reach no callback.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases) {



        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {//0 成功
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else
                listener.onUpdateCheckDone();

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {//1 取消支付
            listener.onFail(100, "user cancel5");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {//2 网络错误
            FenlaDexSdk.GAME_SDK.getPurchasingLogic().saveStartBillFlag(activity, "Y");
            listener.onFail(1024, "PurchasesUpdated network fail");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {//-1 调用链接断开
            FenlaDexSdk.GAME_SDK.getPurchasingLogic().saveStartBillFlag(activity, "Y");
            listener.onFail(1024, "PurchasesUpdated network fail");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {//3
            listener.onFail(1024, "BILLING_UNAVAILABLE");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {//5 无效参数
            listener.onFail(1024, "DEVELOPER_ERROR");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {//4
            listener.onFail(1024, "ITEM_UNAVAILABLE");
        }
    }

    /**
     * Runs after each startConnection. On success it notifies the listener, then queries in-app
     * purchases still owned and consumes each one that verifies; on failure it reports code 0.
     */
    @Override
    public void onBillingSetupFinished(final BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (listener != null)
                listener.onInitBillingSuccess();
            Logger.log("google初始化成功");
            /**
             * 处理上次未消耗
             */
            /**队列查询未完成商品*/
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                    // A purchase that fails verification is skipped without any callback.
                    for (Purchase purchase : purchasesList) {
                        //有留下的未完成商品；校验，消耗
                        if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                            Logger.log("查找到未消耗商品 ： " + purchase.getOriginalJson());
                            // The identifier sent with the consumption prefers the profile id
                            // stored on the purchase, which is reported through the two-argument
                            // callback; without one the developer payload is sent in MODE_PAYLOAD,
                            // whose callback drops it.
                            if (purchase.getAccountIdentifiers() != null) {
                                String obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                                if (!TextUtils.isEmpty(obfuscatedProfileId))
                                    consumePurchase(purchase, obfuscatedProfileId, BillingManager.MODE_PROFILE);
                                else {
                                    consumePurchase(purchase, purchase.getDeveloperPayload(), BillingManager.MODE_PAYLOAD);
                                }
                            } else
                                consumePurchase(purchase, purchase.getDeveloperPayload(), BillingManager.MODE_PAYLOAD);
                        }
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onFail(0, "google初始化失败");
                Logger.log("google初始化失败");
            }
        }
    }

    /**
     * No reconnect is tried here; the next init call reconnects, because init connects whenever
     * the state is not CONNECTED.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }


    /**
     * Ends the connection but leaves the client object in billingClient.
     */
    public void disconnect() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    /**
     * Consumes the purchase by its token so that it can be bought again. On OK the mode chooses
     * the success overload; service unavailable or disconnected report 1024, and any other code is
     * passed on with the library's debug message.
     */
    public final void consumePurchase(final Purchase purchase, final String identifier, final int mode) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.log(new Object[]{"gp 消耗成功"});
                    if (mode == MODE_PAYLOAD)
                        listener.onResultSuccessData(purchase);
                    else listener.onResultSuccessData(purchase, identifier);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    listener.onFail(1024, "consumeAsync network fail");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    listener.onFail(1024, "consumeAsync network fail");
                } else {
                    listener.onFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * With checkSignature off, every purchase passes. Otherwise the key from the purchasing logic,
     * read with the activity stored by init, goes to SignatureVerifier.verify along with the
     * purchase JSON and its signature.
     */
    public final boolean verifySignature(String original, String signature) {
        if (checkSignature) {
            Logger.log("购买校验");
            String key = FenlaDexSdk.GAME_SDK.getPurchasingLogic().getGpKey(activity);
            return SignatureVerifier.verify(key, original, signature);
        } else {
            Logger.log("购买不校验");
            return true;
        }
    }

    /**
     * The start-bill flag "Y" is saved first, whatever the purchase state. A purchased item must
     * pass verifySignature or 1025 is reported; PENDING also reports 1025, and the unspecified
     * state reaches no callback.
     */
    public void handlePurchase(final Purchase purchase) {
        FenlaDexSdk.GAME_SDK.getPurchasingLogic().saveStartBillFlag(activity,"Y");
        // 1 purchased;0 unspecified;2 pending
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                listener.onFail(1025, "verify signature fail");
                return;
            }
            // Acknowledging comes before reporting and consuming, so a failed acknowledge leaves
            // the purchase unreported and unconsumed until a later successful setup finds it in
            // the startup query.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.OK) {
                            listener.onResultPaySuccessData(purchase);
                            // The consumption then fires the one-argument onResultSuccessData, so
                            // a completed purchase gives two success callbacks, with pay success
                            // first.
                            consumePurchase(purchase, developerId, MODE_PAYLOAD);
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            listener.onFail(1025, "acknowledge network fail");
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            listener.onFail(1025, "acknowledge network fail");
                        } else {
                            listener.onFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                        }
                    }
                });
            } else {
                // A purchase that is already acknowledged goes straight to reporting and
                // consuming.
                listener.onResultPaySuccessData(purchase);
                consumePurchase(purchase, developerId, MODE_PAYLOAD);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            listener.onFail(1025, "pay pending");
        }
    }
}
