/*
 * Runs one in-app payment. On start it resubmits the logged-in user's cached orders that are still
 * unverified, shows a loading dialog and asks the presenter to create an order for the requested
 * pay type. Replies come back through onSuccessData. Its "payResult" branch uses the returned
 * state to pick Google Play billing, a web page or fragment, the STATE_ONE_STORE flow or Samsung
 * IAP. The billing callbacks cache each purchase in orderReporter and send its receipt back
 * through the presenter. The verification reply then reports success or failure to the game
 * listener and closes the activity.
 */
package com.zaldenia.sdk.model.purchasing;

import app.billing.BillingManager;
import app.billing.PurchaseListener;
import cache.PurchaseCache;
import app.dialog2.LoadingDialog;
import logging.ActivityStack;
import logging.CooldownChecker;
import logging.Logger;
import logging.ToastUtil;
import pay.OnePayFlow;
import purchase.PaymentOrderCache;
import purchase.PaymentWebFragment;
import sdk.samsung.SamsungIapListener;
import sdk.samsung.SamsungIapManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.PurchasingBean;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.CommonPresenter;
import com.zaldenia.sdk.model.listener.IReslutReward;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面：下单后按返回的支付方式拉起支付并校验订单。
 */

public class PurchasingActivity extends CommonActivity<CommonPresenter> implements PurchaseListener, SamsungIapListener {

    /**
     * Shown in baseInit before the order request; replies dismiss it only while it is visible.
     */
    public LoadingDialog loadDialog;
    /**
     * Order id from the "payResult" reply. It is the developer id for Google billing and the
     * second argument to Samsung purchaseItem. It is also the fallback sdk_order_id when a
     * purchase's account identifiers carry no profile id.
     */
    public String sdkOrderId;
    public PaymentWebFragment webFragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public BillingManager billingManager;
    public SamsungIapManager samsungIapManager;
    public OnePayFlow onePayFlow;
    /**
     * Local store of purchases awaiting server verification. Billing callbacks add entries, any
     * reply naming a flow_order_id removes that entry, and checkGoogleOrder resubmits whatever
     * remains on the next start.
     */
    public PaymentOrderCache orderReporter;
    /**
     * Set only in onConsumed.
     */
    public String samsungOrderId;
    public String googlePayKey;
    /**
     * Store price, kept as "" until onPriceReady or onGetProductDetail supplies a non-empty value;
     * sent with cached Samsung orders.
     */
    public String clientAmount = "";
    public String clientCurrencyCode = "";
    /**
     * Entry of the reply's goods_list keyed by the requested goods_id; its "subscribe" field is
     * passed to startPurchase.
     */
    public JsonObject goodsJson;
    public String goodsId;

    /**
     * Values of the state carried by the intent extra and by the order reply; they select the
     * branch in onSuccessData.
     */
    public static final int STATE_SAMSUNG = 11;
    public static final int STATE_GOOGLE_PLAY = 2;
    public static final int STATE_WEB = 3;
    public static final int STATE_THIRD_PARTY = 4;
    public static final int STATE_ONE_STORE = 6;
    /**
     * True when Google billing is started to buy. False when it runs beside the web fragment:
     * onInitBillingSuccess then starts nothing, and onFail stops after recording the pay status.
     */
    public boolean isPay = true;

    @Override
    public Object getLayoutViewId() {
        return R.layout.sp_activity_main;
    }

    @Override
    public void subscribeEvent(Object subject) {

    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Also closes the activity's own loading dialog, but only when it is showing.
        if (loadDialog != null && loadDialog.isVisible()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void failData(int code, String context, String type) {
        // Any failed request ends the payment: the game listener gets fail() and the activity
        // closes.
        super.failData(code, context, type);
        dismissDialog();
        FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onFailed() {
        FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * 请求支付
     *
     * @param state 支付类型
     */
    public final void requestPay(final int state) {
        // Posted to the UI thread so callers on any thread are fine; the presenter answers with a
        // "payResult" reply. Without a presenter the activity just closes.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("state", state);
                    presenter.pay(maps);
                } else {
                    ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
                }
            }
        });
    }

    public final void startBillingManager(boolean isPay) {
        // Keeps one BillingManager across calls but re-runs init each time, so the latest isPay
        // decides what onInitBillingSuccess does.
        this.isPay = isPay;
        if (billingManager == null) {
            billingManager = new BillingManager();
        }
        billingManager.init(this, this);
    }

    @Override
    public void onSuccessData(final int code, String context, Object obj, String type) {
        // Central handler for every presenter reply, dispatched by type: "googleRegister",
        // "googlePlayReceiptResult", "payResult", and anything else as a cached-order recheck.
        // Non-200 codes are logged first, and code 300041 ends the flow before any type is
        // checked.
        super.onSuccessData(code, context, obj, type);
        if (code != 200) {
            Logger.warn(CodeType.COMMON_TYPE.getCodeType(code));
        }
        if (code == 300041) {
            FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
            ActivityStack.getInstance().finishActivity(this);
            return;
        }
        if (loadDialog != null && loadDialog.isVisible()) {
            loadDialog.dismiss();
        }
        // google注册完成 关闭
        if (type.equals("googleRegister")) {
            ActivityStack.getInstance().finishActivity(this);
            return;
        }
        // google pay返回
        if (type.equals("googlePlayReceiptResult")) {
            // On success: pay status 2, the verified order leaves the local cache so it is not
            // resubmitted, then the game is told.
            if (code == 200) {
                FenlaDexSdk.GAME_SDK.setPayStatus(2);
                JsonObject oObject = (JsonObject) obj;
                if (oObject.has("flow_order_id")) {
                    String flow_order_id = oObject.get("flow_order_id").getAsString();
                    if (!TextUtils.isEmpty(flow_order_id)) {
                        orderReporter.removeOrder(flow_order_id);
                    }
                }
                FenlaDexSdk.GAME_SDK.getiPurchasingListener().success();
            } else {
                Logger.log("googlePlayReceiptResult - STATUS_PAY_FAIL : " + code);
                FenlaDexSdk.GAME_SDK.setPayStatus(3);
                ToastUtil.showCode(this, code);
                FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
            }
            // Both outcomes close the activity.
            ActivityStack.getInstance().finishActivity(this);
            return;
        }
        if (type.equals("payResult")) {
            // Status 1 is set as soon as the order reply arrives, whatever its code.
            FenlaDexSdk.GAME_SDK.setPayStatus(1);
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            if (code == 200) {
                PurchasingBean purchasingBean = (PurchasingBean) obj;
                /**
                 * 1.订单号：sdk_order_id 2.UrlKey: key
                 */
                sdkOrderId = purchasingBean.getSdk_order_id();
                googlePayKey = purchasingBean.getKey();
                goodsId = FenlaDexSdk.GAME_SDK.getPayParam().getGoods_id();
                if (purchasingBean.getState() == STATE_GOOGLE_PLAY) {
                    // Google Play needs the product entry for the requested goods_id; without
                    // goods_list or that entry the activity closes.
                    if (purchasingBean.getGoods_list() == null) {
                        ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
                        return;
                    }
                    goodsJson = purchasingBean.getGoods_list().getAsJsonObject(FenlaDexSdk.GAME_SDK.getPayParam().getGoods_id());
                    if (goodsJson == null) {
                        ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
                        return;
                    }
                    // Saves googlePayKey, then starts billing in buy mode; the purchase itself
                    // begins in onInitBillingSuccess.
                    FenlaDexSdk.GAME_SDK.getPurchasingLogic().saveGpKey(this, googlePayKey);
                    startBillingManager(true);
                } else {
                    if (purchasingBean.getState() == STATE_WEB) {

                        // Web model 1 opens the payment link in an external viewer and closes at
                        // once. Any other value shows the link in PaymentWebFragment inside
                        // sp_main_content.
                        int webModel = FenlaDexSdk.GAME_SDK.getTokenLogic().getWebModel(this);
                        if (webModel == 1) {

                            Uri uri = Uri.parse(purchasingBean.getThird_party_link());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
                            return;
                        }
                        // Billing is initialised without buying, so PurchaseListener callbacks can
                        // still reach this activity while the web page handles payment.
                        startBillingManager(false);
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        webFragment = new PaymentWebFragment();
                        Bundle bundle = new Bundle();
                        // The fragment gets the link, the order id and the key as its arguments.
                        bundle.putString("url", purchasingBean.getThird_party_link());
                        bundle.putString("orderId", sdkOrderId);
                        bundle.putString("googlePayKey", googlePayKey);
                        webFragment.setArguments(bundle);
                        fragmentTransaction.add(R.id.sp_main_content, webFragment).commit();
                    } else if (purchasingBean.getState() == STATE_ONE_STORE) {
                        // Here a missing goods entry returns and leaves the activity open, unlike
                        // the Google Play branch.
                        if (purchasingBean.getGoods_list() == null) {
                            return;
                        }
                        goodsJson = purchasingBean.getGoods_list().getAsJsonObject(FenlaDexSdk.GAME_SDK.getPayParam().getGoods_id());
                        if (goodsJson == null) {
                            return;
                        }
                        // Clears any cached value for this key, saves the key, then hands order,
                        // product, key, cache, presenter and reply to OnePayFlow.init.
                        PurchaseCache.remove(googlePayKey);
                        FenlaDexSdk.GAME_SDK.getPurchasingLogic().saveOneKey(this, googlePayKey);
                        onePayFlow = new OnePayFlow();
                        onePayFlow.init(sdkOrderId, goodsId, googlePayKey, this, this.orderReporter, presenter, purchasingBean);
                    } else {
                        // Samsung IAP reports through SamsungIapListener, and onOwnedListLoaded
                        // starts the purchase; any other state takes no action.
                        if (purchasingBean.getState() == STATE_SAMSUNG) {
                            samsungIapManager = new SamsungIapManager();
                            samsungIapManager.initialize(this, this);
                        }
                    }
                }
            } else {
                // Order creation failed: status 3, a toast for the code, and the activity closes.
                Logger.log("payResult - STATUS_PAY_FAIL : " + code);
                FenlaDexSdk.GAME_SDK.setPayStatus(3);
                ToastUtil.showCode(this, code);
                ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
            }
            return;
        }
        // 缓存订单的校验结果（补单）
        if (obj == null) {
            // A null body returns without touching the cache or the listener.
            return;
        }
        JsonObject oObject = (JsonObject) obj;
        // The order leaves the cache whenever the reply names it, whatever the code, so a failed
        // recheck is not retried later.
        if (oObject.has("flow_order_id")) {
            String flow_order_id = oObject.get("flow_order_id").getAsString();
            if (!TextUtils.isEmpty(flow_order_id)) {
                orderReporter.removeOrder(flow_order_id);
            }
        }
        if (code == 200) {
            FenlaDexSdk.GAME_SDK.getiPurchasingListener().makeUpsuccess();
        } else {
            FenlaDexSdk.GAME_SDK.getiPurchasingListener().makeUpFail();
        }
    }

    @Override
    public void baseInit() {
        // Order matters: orderReporter must exist before checkGoogleOrder reads it. The dialog is
        // shown before requestPay, so the reply can dismiss it. The pay type comes from the intent
        // extra and defaults to 0.
        orderReporter = new PaymentOrderCache();
        loadDialog = new LoadingDialog();
        checkGoogleOrder();
        loadDialog.show(getSupportFragmentManager(), "loadDialog");
        requestPay(getIntent().getIntExtra(IntentTool.strType, 0));
    }

    /**
     * 检测本地缓存的订单，过期的移除，其余按支付类型重新提交校验
     */
    public final void checkGoogleOrder() {
        // Runs only when both a login code and a username are stored.
        if (TextUtils.isEmpty(FenlaDexSdk.GAME_SDK.getTokenLogic().getLoginCode(this))) {
            return;
        }
        if (TextUtils.isEmpty(FenlaDexSdk.GAME_SDK.getTokenLogic().getUsername(this))) {
            return;
        }
        JsonArray jsonArray = orderReporter.getOrders();
        if (jsonArray != null) {
            for (JsonElement e : jsonArray) {
                JsonObject oObject = e.getAsJsonObject();
                // Orders tagged with another uid are skipped and stay cached; orders with no uid
                // are rechecked for any user.
                if (oObject.has("uid")) {
                    if (!TextUtils.equals(oObject.get("uid").getAsString(), FenlaDexSdk.GAME_SDK.getTokenLogic().getUuid(this))) {
                        continue;
                    }
                }

                // flow_order_id, sdk_order_id, product_id and paytype are read without has()
                // checks, so every cached order must carry them.
                String flow_order_id = oObject.get("flow_order_id").getAsString();
                if (oObject.has("orderTime")) {
                    long orderTime = oObject.get("orderTime").getAsLong();
                    // Orders with no orderTime, or a value of 0 or less, never expire; expired
                    // ones are removed and not resubmitted.
                    if (orderTime > 0) {
                        if (CooldownChecker.isExpired(orderTime)) {
                            orderReporter.removeOrder(flow_order_id);
                            continue;
                        }
                    }
                }

                Map<String, Object> maps = new HashMap<>();
                maps.put("flow_order_id", oObject.get("flow_order_id").getAsString());
                maps.put("sdk_order_id", oObject.get("sdk_order_id").getAsString());
                if (oObject.has("token")) {
                    maps.put("token", oObject.get("token").getAsString());
                }
                maps.put("product_id", oObject.get("product_id").getAsString());
                Map<String, Object> mapss = new HashMap<>();
                // Signed data goes in a second map, only when mOriginalJson exists; mSignature is
                // then read as well.
                if (oObject.has("mOriginalJson")) {
                    mapss.put("mOriginalJson", oObject.get("mOriginalJson").getAsString());
                    mapss.put("mSignature", oObject.get("mSignature").getAsString());
                    mapss.put("isLost", oObject.get("sdk_order_id").getAsString());
                }
                // paytype picks the check. "onepay" and "samsung" also need purchase_id; every
                // other value, including "googlepay", goes to googlePlayReceipt. The flow_order_id
                // is passed as the reply type, so replies land in the last branch of
                // onSuccessData.
                if (TextUtils.equals("onepay", oObject.get("paytype").getAsString())) {
                    maps.put("purchase_id", oObject.get("purchase_id").getAsString());
                    presenter.checkOneStore(maps, flow_order_id, mapss);
                } else if (TextUtils.equals("samsung", oObject.get("paytype").getAsString())) {
                    maps.put("purchase_id", oObject.get("purchase_id").getAsString());
                    presenter.checkSamsung(maps, flow_order_id, mapss);
                } else {
                    Logger.log("PurchasingActivity 缓存订单校验");
                    presenter.googlePlayReceipt(maps, flow_order_id, mapss);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web fragment gets results of activities it started.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releases whichever store client was started and clears the SDK's pay parameter.
        super.onDestroy();
        if (billingManager != null) {
            billingManager.disconnect();
            billingManager = null;
        }
        if (samsungIapManager != null) {
            samsungIapManager.dispose();
        }
        if (onePayFlow != null) {
            onePayFlow.disconnect();
        }
        FenlaDexSdk.GAME_SDK.setPayParam(null);
    }

    @Override
    public void onFail(int errocode, String str) {
        // Codes 1024, 4, 5 and 6 set pay status 3, and 100 sets status 4; this happens even when
        // billing is not in buy mode, which stops here. In buy mode the result flag is "Y" only
        // for 1024. Every code except 1 reports fail and closes. Code 1 only hides the dialog and
        // leaves the activity open.
        Logger.log("onFail - STATUS_PAY_FAIL : " + errocode + " " + str);
        if (errocode == 1024
                || errocode == 5
                || errocode == 4
                || errocode == 6) {

            FenlaDexSdk.GAME_SDK.setPayStatus(3);
        }
        if (errocode == 100) {
            FenlaDexSdk.GAME_SDK.setPayStatus(4);
        }
        if (!isPay) {
            return;
        }
        if (errocode == 1) {
            if (loadDialog != null) {
                if (loadDialog.isVisible()) {
                    loadDialog.dismiss();
                }
            }
        }
        Logger.log(errocode);
        if (errocode != 1024) {
            FenlaDexSdk.GAME_SDK.getPurchasingLogic().setResultFlag(this, "N");
        } else {
            FenlaDexSdk.GAME_SDK.getPurchasingLogic().setResultFlag(this, "Y");
        }
        if (errocode != 1) {
            // fail() is posted to the UI thread, while finishActivity runs on the calling thread.
            runOnUiThread(() -> FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail());
            ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
        }
    }

    @Override
    public void onSuccess(int errocode, String str) {
        FenlaDexSdk.GAME_SDK.getiPurchasingListener().success();
        ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
    }

    @Override
    public void onResultPaySuccessData(Purchase purchase) {
        // Only caches the purchase as a "googlepay" order with its signed data; verification
        // follows in onResultSuccessData or later through checkGoogleOrder. sdk_order_id prefers
        // the account identifiers' profile id, and product_id prefers the first product.
        Map<String, Object> keyValue = new HashMap<>();
        if (!TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
            keyValue.put("sdk_order_id", purchase.getAccountIdentifiers().getObfuscatedProfileId());
        } else {
            keyValue.put("sdk_order_id", sdkOrderId);
        }
        if (!TextUtils.isEmpty(purchase.getProducts().get(0))) {
            keyValue.put("product_id", purchase.getProducts().get(0));
        } else {
            keyValue.put("product_id", goodsId);
        }
        keyValue.put("flow_order_id", purchase.getOrderId());
        keyValue.put("token", purchase.getPurchaseToken());
        keyValue.put("mOriginalJson", purchase.getOriginalJson());
        keyValue.put("mSignature", purchase.getSignature());
        if (orderReporter != null) {
            orderReporter.saveOrder(keyValue, "googlepay");
        }
    }

    @Override
    public void onResultSuccessData(Purchase purchase, String developerId) {
        // Like the one-argument overload but logged as a dropped-order check; developerId is not
        // read. A purchase with an order id is verified with reply type "googlePlayReceiptResult".
        // One without an order id only calls IReslutReward.reslutSuccess when a reward listener is
        // set.
        if (purchase != null) {
            if (!TextUtils.isEmpty(purchase.getOrderId())) {
                Map<String, Object> keyValue = new HashMap<>();
                if (!TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                    keyValue.put("sdk_order_id", purchase.getAccountIdentifiers().getObfuscatedProfileId());
                } else {
                    keyValue.put("sdk_order_id", sdkOrderId);
                }
                if (!TextUtils.isEmpty(purchase.getProducts().get(0))) {
                    keyValue.put("product_id", purchase.getProducts().get(0));
                } else {
                    keyValue.put("product_id", goodsId);
                }
                keyValue.put("flow_order_id", purchase.getOrderId());
                keyValue.put("token", purchase.getPurchaseToken());
                Map<String, Object> mapss = new HashMap<>();
                mapss.put("mOriginalJson", purchase.getOriginalJson());
                mapss.put("mSignature", purchase.getSignature());
                Logger.log("PurchasingActivity 支付掉单订单校验");
                presenter.googlePlayReceipt(keyValue, "googlePlayReceiptResult", mapss);
            } else {
                IReslutReward ireslutReward = FenlaDexSdk.GAME_SDK.getiReslutReward();
                if (ireslutReward != null) {
                    ireslutReward.reslutSuccess();
                }
            }
        }
        // Reset to "N" in every case, a null purchase included.
        FenlaDexSdk.GAME_SDK.getPurchasingLogic().setResultFlag(this, "N");
    }

    @Override
    public void onResultSuccessData(Purchase purchase) {
        // Verifies a fresh purchase, with the signed data in the second map; the reply is handled
        // in the "googlePlayReceiptResult" branch, which closes the activity.
        if (purchase != null) {
            if (!TextUtils.isEmpty(purchase.getOrderId())) {
                Map<String, Object> keyValue = new HashMap<>();
                if (!TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                    keyValue.put("sdk_order_id", purchase.getAccountIdentifiers().getObfuscatedProfileId());
                } else {
                    keyValue.put("sdk_order_id", sdkOrderId);
                }
                if (!TextUtils.isEmpty(purchase.getProducts().get(0))) {
                    keyValue.put("product_id", purchase.getProducts().get(0));
                } else {
                    keyValue.put("product_id", goodsId);
                }
                keyValue.put("flow_order_id", purchase.getOrderId());
                keyValue.put("token", purchase.getPurchaseToken());
                Map<String, Object> mapss = new HashMap<>();
                mapss.put("mOriginalJson", purchase.getOriginalJson());
                mapss.put("mSignature", purchase.getSignature());
                Logger.log("PurchasingActivity 支付订单校验");
                presenter.googlePlayReceipt(keyValue, "googlePlayReceiptResult", mapss);
            } else {
                IReslutReward ireslutReward = FenlaDexSdk.GAME_SDK.getiReslutReward();
                if (ireslutReward != null) {
                    ireslutReward.reslutSuccess();
                }
            }
        }
        FenlaDexSdk.GAME_SDK.getPurchasingLogic().setResultFlag(this, "N");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, reports fail and closes before the default handling runs.
        FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
        ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Acts only on an intent with a data URI. A "message" query value of "success" or "fail"
        // ends the flow; any other value leaves the activity open.
        if (intent == null) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        String status = intent.getData().getQueryParameter("message");
        if (TextUtils.equals("success", status)) {
            FenlaDexSdk.GAME_SDK.getiPurchasingListener().success();
            ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
        } else if (TextUtils.equals("fail", status)) {
            FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
            ActivityStack.getInstance().finishActivity(PurchasingActivity.this);
        }
    }

    @Override
    public void onUpdateCheckDone() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * Samsung purchases are handled in onConsumed and onConsumablePurchased instead.
     */
    @Override
    public void onPurchased(PurchaseVo purchase) {
    }

    @Override
    public void onConsumed(PurchaseVo purchase) {
        // Needs both a pass-through param and an item id, or nothing is sent. Verified through
        // checkSamsung with reply type "googlePlayReceiptResult", so the reply is handled like a
        // Google receipt.
        Map<String, Object> keyValue = new HashMap<>();
        if (!TextUtils.isEmpty(purchase.getPassThroughParam())) {
            keyValue.put("sdk_order_id", purchase.getPassThroughParam());
            if (!TextUtils.isEmpty(purchase.getItemId())) {
                keyValue.put("product_id", purchase.getItemId());
                samsungOrderId = purchase.getOrderId();
                keyValue.put("flow_order_id", purchase.getOrderId());
                keyValue.put("purchase_id", purchase.getPurchaseId());
                Map<String, Object> mapss = new HashMap<>();
                mapss.put("mOriginalJson", purchase.getJsonString());
                presenter.checkSamsung(keyValue, "googlePlayReceiptResult", mapss);
            }
        }
    }

    @Override
    public void onConsumablePurchased(PurchaseVo purchase) {
        // Caches the purchase as a "samsung" order with the latest client price, so
        // checkGoogleOrder can recheck it on the next start. Same pass-through and item id
        // requirement as onConsumed.
        Map<String, Object> keyValue = new HashMap<>();
        if (!TextUtils.isEmpty(purchase.getPassThroughParam())) {
            keyValue.put("sdk_order_id", purchase.getPassThroughParam());
            if (!TextUtils.isEmpty(purchase.getItemId())) {
                keyValue.put("product_id", purchase.getItemId());
                keyValue.put("flow_order_id", purchase.getOrderId());
                keyValue.put("purchase_id", purchase.getPurchaseId());
                keyValue.put("client_amount", clientAmount);
                keyValue.put("client_currency_code", clientCurrencyCode);
                if (orderReporter != null) {
                    // Samsung receipts carry no signature.
                    orderReporter.saveSignedOrder(keyValue, "samsung", purchase.getJsonString(), "");
                }
            }
        }
    }

    @Override
    public void onOwnedListLoaded() {
        // Starts the purchase for goodsId, passing sdkOrderId.
        samsungIapManager.purchaseItem(goodsId, sdkOrderId);
    }

    @Override
    public void onPriceReady(String amountText, String currencyCode) {
        // Empty values keep the previous amount or currency.
        if (!TextUtils.isEmpty(amountText)) {
            clientAmount = amountText;
        }
        if (!TextUtils.isEmpty(currencyCode)) {
            clientCurrencyCode = currencyCode;
        }
    }

    @Override
    public void onGetProductDetail(String amountMicros, String currencyCode) {
        // Besides updating the fields, stores client_amount and client_currency_code as a JSON
        // object under the key sdkOrderId. For example, "990000" and "USD" become a two-field JSON
        // string saved for that order.
        if (!TextUtils.isEmpty(amountMicros)) {
            clientAmount = amountMicros;
        }
        if (!TextUtils.isEmpty(currencyCode)) {
            clientCurrencyCode = currencyCode;
        }
        Logger.log("onGetProductDetail " + clientCurrencyCode + "  -  " + clientAmount);
        Map<String, String> maps = new HashMap<>();
        maps.put("client_amount", clientAmount);
        maps.put("client_currency_code", clientCurrencyCode);
        String payload = HttpConfig.HttpConfig.getGson().toJson(maps);
        FenlaDexSdk.GAME_SDK.getTokenLogic().setPrefString(this, sdkOrderId, payload);
    }

    public void registerGooglePurchase(Purchase purchase) {
        // Does nothing without role info. The "googleRegister" reply closes the activity.
        if (FenlaDexSdk.GAME_SDK.getRoleInfo() == null) {
            return;
        }
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("product_id", purchase.getProducts().get(0));
        keyValue.put("token", purchase.getPurchaseToken());
        keyValue.put("role_id", FenlaDexSdk.GAME_SDK.getRoleInfo().getRole_id());
        keyValue.put("role_name", FenlaDexSdk.GAME_SDK.getRoleInfo().getRole_name());
        keyValue.put("server_id", FenlaDexSdk.GAME_SDK.getRoleInfo().getServer_id());
        keyValue.put("server_name", FenlaDexSdk.GAME_SDK.getRoleInfo().getServer_name());
        presenter.googleRegister(keyValue, "googleRegister");
    }

    @Override
    public void onInitBillingSuccess() {
        // Buy mode only. On the UI thread it sets sdkOrderId as developer id and starts the
        // purchase for goodsId with goodsJson's "subscribe" value. The null check covers billing
        // that onDestroy has torn down before the runnable runs.
        if (isPay) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (billingManager == null) {
                        return;
                    }
                    billingManager.setDeveloperId(sdkOrderId);
                    billingManager.startPurchase(goodsId, goodsJson.get("subscribe").getAsString());
                }
            });
        }
    }
}
