/*
 * Builds and sends the SDK's server requests (device init, login and logout, session queries,
 * push-token upload, invite binding and purchase receipt checks) and keeps a few device-level
 * values in local storage. Most request methods read session state from the shared GAME_SDK
 * singleton, such as the login token, access token and role info. They put it with a millisecond
 * timestamp into a parameter map, wrap the map with a RequestParams builder and hand the call to
 * commonIViewResult together with a key naming the result. Purchases that are not retries are
 * first written to orderCache. verifyCachedOrders later resends the cached orders, skipping those
 * of another uuid, dropping expired ones and picking the endpoint from each order's paytype. The
 * uid sent at init comes from getUid's chain of stored and device identifiers, and
 * handleInitResult decides from the init response whether the game may continue.
 */
package com.zaldenia.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.http.RequestParams;
import com.zaldenia.sdk.common.mvp.presenter.CommonIViewPresenter;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.dialog.ForbidDialog;
import com.zaldenia.sdk.model.update.UpdateActivity;

import logging.AdIdHelper;
import logging.CooldownChecker;
import logging.FileHelper;
import logging.Logger;
import logging.PrefsStore;

import billing.PurchaseInfo;
import oaid.OaidHelper;
import purchase.PaymentOrderCache;

import java.util.HashMap;
import java.util.Map;

import static com.zaldenia.sdk.FenlaDexSdk.GAME_SDK;
import static com.zaldenia.sdk.common.http.HttpClientTools.HTTP_CLIENT_TOOLS;
import static com.zaldenia.sdk.common.manager.ConfigManager.CONFIG_MANAGER;
import static com.zaldenia.sdk.common.util.IntentTool.setBundleIntent;
import static com.zaldenia.sdk.common.util.IntentTool.setIntent;

/**
 * 平台联网业务
 */
public class SdkServerPresenter extends CommonIViewPresenter {
    /**
     * Name of the preferences file used by saveUid, getUid and the emulator flag; uidKeyName is
     * the key of the uid inside that file.
     */
    public String uidFileName = "uid_file";
    public String uidKeyName = "uid_key";
    /**
     * Created once per presenter from the configured API server URL; every request method returns
     * without doing anything while it is null.
     */
    public SdkApi api = HTTP_CLIENT_TOOLS.createJsonApi(HttpConfig.HttpConfig.getApiServerUrl(), SdkApi.class);

    /**
     * Holds purchases awaiting server verification so verifyCachedOrders can resend them; the
     * verify methods add an entry only when their googlePlayPurchase flag is false.
     */
    public PaymentOrderCache orderCache = new PaymentOrderCache();

    /**
     * 构造函数
     *
     * @param iView activity或Fragment接口
     */
    public SdkServerPresenter(IView iView) {
        super(iView);
    }

    @Override
    public void onPresenterStart(Context ct) {

    }

    @Override
    public void onExtraInfo(Context ct, Map<String, Object> params) {

    }

    /**
     * 初始化sdk
     *
     * @param ct
     * @param resultKey
     */
    public void initSdk(Context ct, String resultKey) {
        // A null api makes the call a no-op, so nothing is ever delivered under resultKey.
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("system_name", android.os.Build.VERSION.RELEASE);
        params.put("model", android.os.Build.MODEL);
        params.put("device", 2);
        params.put("gaid", AdIdHelper.getAdId(ct));
        params.put("mac", SystemUtil.getAdresseMAC());
        // getUid falls back through stored uid, advertising id, OAID and MAC, so this can be an
        // empty string on a device that exposes none of them.
        params.put("uid", getUid(ct));
        params.put("sdk_version", CONFIG_MANAGER.getSdkParam().getVersionName());
        // Version is sent as name and code joined by an underscore; for example, versionName 1.4.0
        // and versionCode 27 give 1.4.0_27.
        params.put("package_version", CONFIG_MANAGER.getApkInfo().getVersionName() + "_" + CONFIG_MANAGER.getApkInfo().getVersionCode());
        params.put("package_name", ct.getPackageName());
        params.put("other", "不填");
        params.put("area", GAME_SDK.getSdkArea());
        // Unlike the session requests below, init is wrapped with buildTimedParams and puts no
        // time field of its own; the caller's resultKey is passed through, so the caller chooses
        // the key the init response arrives under.
        commonIViewResult(api.initSdk(RequestParams.buildTimedParams(params)), resultKey);
    }

    /**
     * 登出
     *
     * @param ct
     */
    public void logOut(Context ct) {
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The current session's tokens are sent so the server can end that session; time here, as
        // in every request in this class that sets it, is wall-clock milliseconds.
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.logout(RequestParams.buildJsonParams(params)), "logOutResult");
    }

    /**
     * Forwards a resume to the player object held by GAME_SDK when one exists; any exception is
     * logged rather than thrown, so the host's lifecycle call still completes.
     */
    public void resumeUnityPlayer(Context context) {
        Logger.log("unity --- onResume");
        try {
            if (GAME_SDK.getmUnityPlayer() != null) {
                Logger.log("unity --- onResumesss");
                GAME_SDK.getmUnityPlayer().resume();
            }
        } catch (Exception e) {
            Log.e("onResume", "Exception" + e.getMessage());
        }
    }

    /**
     * Pause counterpart of resumeUnityPlayer; exceptions here are dropped without logging.
     */
    public void pauseUnityPlayer(Context context) {
        try {
            Logger.log("unity --- onpuase");
            if (GAME_SDK.getmUnityPlayer() != null) {
                Logger.log("unity --- onpuasessss");
                GAME_SDK.getmUnityPlayer().pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * onWindowFocusChanged监听函数
     *
     * @param hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // Forwards the focus change to the same player object, doing nothing when none is set.
        try {
            Log.e("onResume", "onWindowChage");
            if (GAME_SDK.getmUnityPlayer() != null) {
                Log.e("onResume", "onWindowChage");
                GAME_SDK.getmUnityPlayer().windowFocusChanged(hasFocus);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 检查 firebase token 是否需要上报，经 init/set-token 上报
     *
     * @param context
     */
    public void uploadFirebaseToken(Context context) {
        if (context == null) {
            return;
        }
        // Upload needs a logged-in session: without a login token the method returns before
        // building any request.
        if (TextUtils.isEmpty(GAME_SDK.getTokenLogic().getLoginToken(context))) {
            return;
        }
        // Without a cached FCM token there is nothing to report.
        if (TextUtils.isEmpty(GAME_SDK.getTokenLogic().getFcmToken(GAME_SDK.getApplication().getApplicationContext()))) {
            return;
        }
        // When the preference stored under the user's uuid equals the current FCM token, no
        // request is made; only a missing or differing value leads to an upload.
        if (TextUtils.equals(GAME_SDK.getTokenLogic().getPrefValue(GAME_SDK.getApplication().getApplicationContext(), GAME_SDK.getTokenLogic().getUuid(context)), GAME_SDK.getTokenLogic().getFcmToken(GAME_SDK.getApplication().getApplicationContext()))) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", GAME_SDK.getTokenLogic().getUuid(context));
        params.put("firebase_token", GAME_SDK.getTokenLogic().getFcmToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.setToken(RequestParams.buildJsonParams(params)), "setToken");
    }

    /**
     * 登录
     *
     * @param requestMap
     */
    public void login(Map<String, Object> requestMap, String resultKey) {
        if (api == null) {
            return;
        }
        // The access token and timestamp are put into the caller's own map, so that map is
        // modified and its existing fields are sent alongside them.
        requestMap.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        requestMap.put("time", System.currentTimeMillis());
        commonIViewResult(api.login(RequestParams.buildJsonParams(requestMap)), resultKey);
    }

    /**
     * 充值，googlePlayPurchase = true 表示是缓存请求，故不需再存储请求参数
     *
     * @param purchase
     */
    public void verifyPurchase(PurchaseInfo purchase, boolean googlePlayPurchase) {
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("flow_order_id", purchase.getOrderId());
        params.put("sdk_order_id", purchase.getSdkOrderId());
        params.put("token", purchase.getToken());
        params.put("product_id", purchase.getProductId());
        // Only first-time purchases are cached. The cache map is built separately and gets the
        // four order fields plus the original receipt JSON and signature, but no session tokens,
        // time or package name, because those go only into params afterwards.
        if (!googlePlayPurchase){
            Map<String, Object> googlePayParams = new HashMap<String, Object>();
            googlePayParams.put("flow_order_id", purchase.getOrderId());
            googlePayParams.put("sdk_order_id", purchase.getSdkOrderId());
            googlePayParams.put("token", purchase.getToken());
            googlePayParams.put("product_id", purchase.getProductId());
            googlePayParams.put("mOriginalJson", purchase.getOriginalJson());
            googlePayParams.put("mSignature", purchase.getSignature());
            orderCache.saveOrder(googlePayParams,"googlepay");
        }
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        params.put("package_name", GAME_SDK.getApplication().getApplicationContext().getPackageName());
        // The receipt JSON and signature travel in a second map that buildSignedParams receives
        // apart from the ordinary fields.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mOriginalJson", purchase.getOriginalJson());
        map.put("mSignature", purchase.getSignature());
        // The order id doubles as the result key, so each response can be matched to its purchase;
        // verifyCachedOrders uses flow_order_id the same way.
        commonIViewResult(api.checkGooglePlayReceiptV3(RequestParams.buildSignedParams(params, map)), purchase.getOrderId());
    }

    /**
     * 获取充值开关状态，人工客服标签状态，论坛标签状态等
     */
    public void queryPayState() {
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("package_version", CONFIG_MANAGER.getApkInfo().getVersionName() + "_" + CONFIG_MANAGER.getApkInfo().getVersionCode());
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.getState(RequestParams.buildJsonParams(params)), "payState");
    }

    /**
     * 获取登录历史
     */
    public void queryLoginHistory() {
        // GAME_SDK.getApplication() is dereferenced for both tokens below, so a missing
        // application ends the call early.
        if (GAME_SDK.getApplication() == null) {
            return;
        }
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.doubleLogin(RequestParams.buildJsonParams(params)), "loginHistory");
    }

    /**
     * The uid is written to preferences and to the file zaldenia/data/<package>/uid before the
     * OAID step. A failure there is swallowed and cannot undo either uid write.
     */
    public void saveUid(Context context, String uid) {
        // If the preference store has no instance, the uid is still written to the file, so the
        // two copies can differ.
        if (PrefsStore.getInstance() != null) {
            PrefsStore.getInstance().put(uidFileName, uidKeyName, uid, context);
        }
        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] buff = uid.getBytes();
        FileHelper.writeFile(context, buff, "zaldenia/data/" + context.getPackageName(), "uid");
        try {
            if (OaidHelper.getOaid() == null) {
                return;
            }
            OaidHelper.saveOaid(context, OaidHelper.getOaid().toString());
        } catch (Exception e) {

        }
    }

    public void verifyGooglePurchase(Purchase purchase, boolean googlePlayPurchase) {
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("flow_order_id", purchase.getOrderId());
        params.put("sdk_order_id", purchase.getAccountIdentifiers().getObfuscatedProfileId());
        params.put("token", purchase.getPurchaseToken());
        params.put("product_id", purchase.getProducts().get(0));
        // At the time of the saveSignedOrder call, params holds only the four order fields;
        // session tokens, time and package name are put in afterwards, and the receipt and
        // signature are handed over as separate arguments.
        if (!googlePlayPurchase) {
            orderCache.saveSignedOrder(params, "googlepay",
                    purchase.getOriginalJson(), purchase.getSignature());
        }
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        params.put("package_name", GAME_SDK.getApplication().getApplicationContext().getPackageName());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mOriginalJson", purchase.getOriginalJson());
        map.put("mSignature", purchase.getSignature());
        Logger.log(new Object[]{"FenlaDexSdk 支付订单校验"});
        commonIViewResult(api.checkGooglePlayReceiptV3(RequestParams.buildSignedParams(params, map)), purchase.getOrderId());
    }

    /**
     * Builds the same request as verifyGooglePurchase, differing only in its log message.
     */
    public void verifyDeveloperPurchase(Purchase purchase, boolean googlePlayPurchase, String developerId) {
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("flow_order_id", purchase.getOrderId());
        params.put("sdk_order_id", purchase.getAccountIdentifiers().getObfuscatedProfileId());
        params.put("token", purchase.getPurchaseToken());
        params.put("product_id", purchase.getProducts().get(0));
        if (!googlePlayPurchase) {
            orderCache.saveSignedOrder(params, "googlepay",
                    purchase.getOriginalJson(), purchase.getSignature());
        }
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        params.put("package_name", GAME_SDK.getApplication().getApplicationContext().getPackageName());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mOriginalJson", purchase.getOriginalJson());
        map.put("mSignature", purchase.getSignature());
        Logger.log(new Object[]{"FenlaDexSdk 支付订单校验 -- developerId"});
        commonIViewResult(api.checkGooglePlayReceiptV3(RequestParams.buildSignedParams(params, map)), purchase.getOrderId());
    }

    /**
     * Sends a purchase with the current role and server to checkGooglePreRegister under
     * googleRegister; without role info, an api or a non-empty purchase token, nothing is sent.
     */
    public void registerGooglePurchase(Purchase purchase) {
        if (GAME_SDK.getRoleInfo() == null) {
            return;
        }
        if (api == null) {
            return;
        }
        if (TextUtils.isEmpty(purchase.getPurchaseToken())){
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("package_name", GAME_SDK.getApplication().getApplicationContext().getPackageName());
        params.put("product_id", purchase.getProducts().get(0));
        params.put("token", purchase.getPurchaseToken());
        params.put("role_id", GAME_SDK.getRoleInfo().getRole_id());
        params.put("role_name", GAME_SDK.getRoleInfo().getRole_name());
        params.put("server_id", GAME_SDK.getRoleInfo().getServer_id());
        params.put("server_name", GAME_SDK.getRoleInfo().getServer_name());
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.checkGooglePreRegister(RequestParams.buildJsonParams(params)), "googleRegister");
    }

    /**
     * Caller-built counterpart of registerGooglePurchase: the given map is extended in place with
     * package name and session fields, and no role info is required here. Both methods deliver
     * under googleRegister.
     */
    public void sendGoogleRegister(Map<String, Object> params) {
        if (api == null) {
            return;
        }
        params.put("package_name", GAME_SDK.getApplication().getApplicationContext().getPackageName());
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.checkGooglePreRegister(RequestParams.buildJsonParams(params)), "googleRegister");
    }

    //google点券
    public void reportGooglePointReward(Purchase purchase) {
        // Same role, server and purchase fields as registerGooglePurchase, but sent to
        // checkGoogleActivity and delivered under googlePointReward.
        if (GAME_SDK.getRoleInfo() == null) {
            return;
        }
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("package_name", GAME_SDK.getApplication().getApplicationContext().getPackageName());
        params.put("product_id", purchase.getProducts().get(0));
        params.put("token", purchase.getPurchaseToken());
        params.put("role_id", GAME_SDK.getRoleInfo().getRole_id());
        params.put("role_name", GAME_SDK.getRoleInfo().getRole_name());
        params.put("server_id", GAME_SDK.getRoleInfo().getServer_id());
        params.put("server_name", GAME_SDK.getRoleInfo().getServer_name());
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.checkGoogleActivity(RequestParams.buildJsonParams(params)), "googlePointReward");
    }

    //google点券
    public void sendGooglePointReward(Map<String, Object> params) {
        // Returns without sending when no role info is set; otherwise the caller's map is extended
        // in place with package and session fields.
        if (GAME_SDK.getRoleInfo() == null) {
            return;
        }
        if (api == null) {
            return;
        }
        params.put("package_name", GAME_SDK.getApplication().getApplicationContext().getPackageName());
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.checkGoogleActivity(RequestParams.buildJsonParams(params)), "googlePointReward");
    }

    /**
     * Delegates to clearGoogleRegisterData on the cache; the null check guards the public
     * orderCache field.
     */
    public void clearOrderCache() {
        if (orderCache == null) {
            return;
        }
        orderCache.clearGoogleRegisterData();
    }


    /**
     * Resends cached orders, one request per order, each with its flow_order_id as result key.
     * Example: an order whose uid differs from the current uuid is skipped and left in the cache.
     * One with a matching uid and an orderTime that CooldownChecker reports expired is removed and
     * not sent. An order without a uid field skips both checks and is sent.
     */
    public void verifyCachedOrders() {
        JsonArray orders = orderCache.getOrders();
        if (orders == null) {
            return;
        }
        if (api == null) {
            return;
        }
        for (JsonElement order : orders) {
            JsonObject orderInfo = order.getAsJsonObject();
            if (orderInfo.has("uid")) {
                if (!TextUtils.equals(orderInfo.get("uid").getAsString(), GAME_SDK.getTokenLogic().getUuid(GAME_SDK.getApplication().getApplicationContext()))) {
                    continue;
                }
                String orderID = orderInfo.get("flow_order_id").getAsString();
                //支付超过时限服务器无法再校验的情况，从本地删除
                if (orderInfo.has("orderTime")) {
                    long localLostTime = orderInfo.get("orderTime").getAsLong();
                    // An orderTime of 0 or below is never treated as expired, so such orders keep
                    // being resent.
                    if (localLostTime > 0 && CooldownChecker.isExpired(localLostTime) == true) {
                        orderCache.removeOrder(orderID);
                        continue;
                    }
                }
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("flow_order_id", orderInfo.get("flow_order_id").getAsString());
            params.put("sdk_order_id", orderInfo.get("sdk_order_id").getAsString());
            if (orderInfo.has("token")) {
                params.put("token", orderInfo.get("token").getAsString());
            }
            params.put("product_id", orderInfo.get("product_id").getAsString());
            params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
            params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
            params.put("time", System.currentTimeMillis());
            params.put("package_name", GAME_SDK.getApplication().getApplicationContext().getPackageName());
            Map<String, Object> signParams = new HashMap<String, Object>();
            // Receipt fields are signed only when the cache entry has them; isLost is added only
            // here and never in the live verify methods, so the server receives it only with
            // cached receipts.
            if (orderInfo.has("mOriginalJson")) {
                signParams.put("mOriginalJson", orderInfo.get("mOriginalJson").getAsString());
                signParams.put("mSignature", orderInfo.get("mSignature").getAsString());
                signParams.put("isLost", orderInfo.get("sdk_order_id").getAsString());
            }
            // paytype selects the endpoint: the two named store types also send their purchase_id
            // to their own endpoint, and any other value, including the googlepay type the verify
            // methods cache with, goes to checkGooglePlayReceiptV3.
            if (TextUtils.equals("onepay", orderInfo.get("paytype").getAsString())) {
                params.put("purchase_id", orderInfo.get("purchase_id").getAsString());
                commonIViewResult(api.checkOneStore(RequestParams.buildSignedParams(params, signParams)), orderInfo.get("flow_order_id").getAsString());
            } else if (TextUtils.equals("samsung", orderInfo.get("paytype").getAsString())) {
                params.put("purchase_id", orderInfo.get("purchase_id").getAsString());
                commonIViewResult(api.checkSamsung(RequestParams.buildSignedParams(params, signParams)), orderInfo.get("flow_order_id").getAsString());
            } else {
                Logger.log(new Object[]{"FenlaDexSdk 缓存订单校验"});
                commonIViewResult(api.checkGooglePlayReceiptV3(RequestParams.buildSignedParams(params, signParams)), orderInfo.get("flow_order_id").getAsString());
            }
        }

    }

    /**
     * Removes one entry from the cache; removeOrder receives flow_order_id values when
     * verifyCachedOrders calls it.
     */
    public void removeFromOrderCache(String token) {
        if (orderCache == null) {
            return;
        }
        orderCache.removeOrder(token);
    }

    /**
     * Returns the first non-empty identifier, in this order: stored uid, advertising id, OAID,
     * then the MAC address unless it equals SystemUtil's default value. Otherwise it returns an
     * empty string. Nothing found here is stored; only saveUid writes the uid.
     */
    public String getUid(Context context) {
        String uid = PrefsStore.getInstance().getString(uidFileName, uidKeyName, context);
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        if (!TextUtils.isEmpty(AdIdHelper.getAdId(GAME_SDK.getApplication().getApplicationContext()))) {
            return AdIdHelper.getAdId(GAME_SDK.getApplication().getApplicationContext());
        }
        // Wrapped in try so any exception from the OAID lookup simply moves on to the MAC
        // fallback.
        try {
            if (OaidHelper.getOaid() != null && !TextUtils.isEmpty(OaidHelper.getOaid().toString())) {
                return OaidHelper.getOaid().toString();
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(SystemUtil.getAdresseMAC()) && !TextUtils.equals(SystemUtil.getAdresseMAC(), SystemUtil.DEFAULT_MAC_ADDRESS)) {
            return SystemUtil.getAdresseMAC();
        }
        return "";
    }

    //绑定邀请码
    public void submitBindCode(Context ct, String bindCode) {
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", GAME_SDK.getTokenLogic().getUuid(ct));
        params.put("code", bindCode);
        params.put("login_token", GAME_SDK.getTokenLogic().getLoginToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", GAME_SDK.getTokenLogic().getAccessToken(GAME_SDK.getApplication().getApplicationContext()));
        params.put("time", System.currentTimeMillis());
        commonIViewResult(api.bindCode(RequestParams.buildJsonParams(params)), "bindCode");
    }

    /**
     * 判断是否模拟器，结果缓存到本地
     */
    public boolean checkEmulator(Context ct) {
        // The flag lives in the uid preferences file as 1 or 0; an empty value means not yet
        // checked, so SystemUtil.isEmulator runs only until a value has been stored.
        String isEmulator = PrefsStore.getInstance().getString(uidFileName, "is_emulator", ct);
        if (TextUtils.isEmpty(isEmulator)) {
            boolean emulator = SystemUtil.isEmulator(ct);
            saveEmulatorFlag(ct, emulator);
            return emulator;
        } else {
            // Any stored value other than 1 reads as not an emulator.
            return "1".equals(isEmulator);
        }
    }

    public void saveEmulatorFlag(Context ct, boolean isEmulator) {
        if (PrefsStore.getInstance() != null) {
            // Without a preference store instance the flag is not saved, and checkEmulator will
            // run detection again on its next call.
            PrefsStore.getInstance().put(uidFileName, "is_emulator", (isEmulator ? "1" : "0"), ct);
        }
    }

    /**
     * 检查init结果
     *
     * @param context
     * @param initBean
     * @return
     */
    public boolean handleInitResult(Context context, InitBean initBean) {
        // A missing init response lets the game continue.
        if (initBean == null) {
            return true;
        }
        Logger.log("notice" + initBean.getNotice_content());
        // Example: status 1, force_update 0 and an empty notice_url return true at once. Status 2
        // opens ForbidDialog and returns false even when force_update is 1, since it is tested
        // first. force_update 1 with any other status opens UpdateActivity with the download link
        // and returns false. Anything else, such as status 1 with a notice_url, returns true.
        if (initBean.getStatus() == 1 && initBean.getForce_update() != 1 && TextUtils.isEmpty(initBean.getNotice_url())) {
            return true;
        } else {
            if (initBean.getStatus() == 2) {
                setIntent(context, ForbidDialog.class);
                return false;
            } else if (initBean.getForce_update() == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("force_update", initBean.getForce_update());
                bundle.putString("download_link", initBean.getDownload_link());
                setBundleIntent(context, UpdateActivity.class, bundle);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Supplies a push token to AppsFlyer for uninstall measurement, trying three sources in turn
     * and stopping at the first that yields one.
     */
    public void initAppsFlyer(String appsFlyerDevKey,String customerUserId,String logOn) {
        if (GAME_SDK.getTokenLogic() == null) {
            return;
        }
        if (!TextUtils.isEmpty(GAME_SDK.getTokenLogic().getFcmToken(GAME_SDK.getApplication().getApplicationContext()))) {
            AppsFlyerLib.getInstance().updateServerUninstallToken(GAME_SDK.getApplication().getApplicationContext(), GAME_SDK.getTokenLogic().getFcmToken(GAME_SDK.getApplication().getApplicationContext()));
            return;
        }
        // Second source: a token stored in the xg.otherpush.xml preferences under a key made of
        // XG_V2_FCM_APP_TOKEN, a comma and the package name.
        SharedPreferences sp = GAME_SDK.getApplication().getApplicationContext().getSharedPreferences("xg.otherpush.xml", Context.MODE_PRIVATE);
        String token = sp.getString("XG_V2_FCM_APP_TOKEN" + "," + GAME_SDK.getApplication().getApplicationContext().getPackageName(), "");
        if (!TextUtils.isEmpty(token)) {
            AppsFlyerLib.getInstance().updateServerUninstallToken(GAME_SDK.getApplication().getApplicationContext(), token);
            return;
        }
        // Last source: Firebase Messaging is asked for the token asynchronously, so the callback
        // may run after this method has returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(final Task<String> task) {
                if (task == null) {
                    return;
                }
                if (!task.isSuccessful()) {
                    return;
                }
                final String token = task.getResult();
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                // The application is checked again because the callback runs later, and its
                // context is needed for both calls below.
                if (GAME_SDK.getApplication() == null) {
                    return;
                }
                AppsFlyerLib.getInstance().updateServerUninstallToken(GAME_SDK.getApplication().getApplicationContext(), token);
                // Stores the fetched token through the same token logic that the first branch
                // reads from.
                GAME_SDK.getTokenLogic().setFcmToken(GAME_SDK.getApplication().getApplicationContext(), token);
            }
        });
    }
}
