/*
 * Sends account, social, shop, payment and store-receipt requests to the SDK's API server and
 * hands each response to the view under a string tag. Every request method follows the same path:
 * it returns quietly if the API proxy is null, stops and dismisses the view's dialog when the
 * ConfigManager network check fails, then adds session fields from the FenlaDexSdk singleton
 * (tokens, uuid, current time, sometimes language or package name) to the parameter map. It then
 * builds the body through RequestParams and passes the ApiService call and a tag to
 * commonIViewResult. Receipt checks use buildSignedParams with a second map, and the rest use
 * buildJsonParams. The caller's map is changed in place, so callers should not reuse it expecting
 * their original contents.
 */
package com.zaldenia.sdk.model;

import android.content.Context;

import app.api.ApiService;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.PurchasingParam;
import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.http.RequestParams;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.mvp.presenter.CommonIViewPresenter;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonPresenter extends CommonIViewPresenter {

    /**
     * Built once in the constructor and shared by every request method; each method tests it for
     * null first, so a null proxy turns every call into a silent no-op that sends nothing and
     * leaves the view untouched.
     */
    public ApiService jsonApi;
    /**
     * Used only for the network check; token, uuid and language lookups go through the application
     * context taken from FenlaDexSdk instead.
     */
    public Context context;

    /**
     * The server URL is read once here and the proxy is built from that value, so this instance
     * keeps that base URL for its whole life.
     */
    public CommonPresenter(IView baseView,Context context) {
        super(baseView);
        this.context = context;
        jsonApi = HttpClientTools.HTTP_CLIENT_TOOLS.createJsonApi(HttpConfig.HttpConfig.getApiServerUrl(), ApiService.class);
    }

    /**
     * The result is reported under the caller's tag rather than a fixed string. Marking the map
     * final only stops the local reference being reassigned; the entries below are still written
     * into the caller's map.
     */
    public void login(final Map<String, Object> map, String tag) {
        if (jsonApi == null) {
            return;
        }
        // When the check fails, the view's dialog is dismissed (if a view is attached) and no
        // request is made; nothing is reported through commonIViewResult, so the view only learns
        // of the failure through the dismissal.
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        // put replaces any value the caller stored under the same key, so these SDK values always
        // win. For example, a caller map holding "time" = 0 leaves with time set to the current
        // epoch milliseconds as a Long.
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        // The body is built only after all puts, so it includes the injected fields; moving this
        // call above them would send the caller's map without tokens or time.
        commonIViewResult(jsonApi.login(RequestParams.buildJsonParams(map)),tag);
    }

    /**
     * Same flow as login, but the result always arrives under the fixed tag "registerResult", so
     * the view tells the outcomes apart by that string.
     */
    public void register(final Map<String, Object> map) {

        if (jsonApi == null) {
            return;
        }

        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.register(RequestParams.buildJsonParams(map)), "registerResult");
    }

    public void findPassword(final Map<String, Object> map) {

        if (jsonApi == null) {
            return;
        }

        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        // Adds the policy language under the key "language"; userPolicy and pay send the same
        // value under "lang", so each endpoint gets the key name it is given here.
        map.put("language", SystemUtil.getPolicyLanguage(fenlaDexSdk.getApplication().getApplicationContext()));
        commonIViewResult(jsonApi.findPassword(RequestParams.buildJsonParams(map)),
                "findPasswordResult");
    }

    public void resetPassword(final Map<String, Object> map) {

        if (jsonApi == null) {
            return;
        }

        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.resetPassword(RequestParams.buildJsonParams(map)),
                "resetPasswordResult");
    }

    /**
     * Sends both the login token and the access token, unlike login, register and the password
     * calls, which send only the access token.
     */
    public void bindEmail(final Map<String, Object> map) {
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }
        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.bindEmail(RequestParams.buildJsonParams(map)),
                "bindEmailResult");
    }

    /**
     * Takes no input and builds its own map, so the request holds exactly three fields: lang,
     * access_token and time.
     */
    public void userPolicy(){
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }
        Map<String, Object> param = new HashMap<>();

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        param.put("lang", SystemUtil.getPolicyLanguage(fenlaDexSdk.getApplication().getApplicationContext()));
        param.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        param.put("time", System.currentTimeMillis());

        commonIViewResult(jsonApi.policy(RequestParams.buildJsonParams(param)),
                "userPolicyResult");
    }

    /**
     * Goes to the bindLogin endpoint with both tokens and reports under the caller's tag, so one
     * method serves every binding flow the caller distinguishes by tag.
     */
    public void bindThirdAccount(final Map<String, Object> map,String tag) {

        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.bindLogin(RequestParams.buildJsonParams(map)),tag);
    }

    /**
     * Adds uuid along with both tokens; friendList, scoreList, getInfo, shopInfo, exchangeGoods,
     * bindCode and pay are the methods that send uuid.
     */
    public void friendList(final Map<String, Object> map) {


        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }
        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("uuid",
                fenlaDexSdk.getTokenLogic().getUuid(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.friendList(RequestParams.buildJsonParams(map)),
                "friendList");
    }

    /**
     * Same fields as friendList; only the endpoint and the fixed tag "scoreList" differ.
     */
    public void scoreList(final Map<String, Object> map) {

        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }
        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("uuid",
                fenlaDexSdk.getTokenLogic().getUuid(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.scoreList(RequestParams.buildJsonParams(map)),
                "scoreList");
    }

    /**
     * Merges the order held by the SDK with the caller's map and the session fields, then sends
     * the result to the pnotify endpoint under "payResult".
     */
    public void pay(final Map<String, Object> map) {

        if (jsonApi == null) {
            return;
        }

        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        // A purchase parameter must already be set on the SDK; a null value here throws
        // NullPointerException at the first getter, after the network check has passed.
        PurchasingParam param = fenlaDexSdk.getPayParam();

        // These ten order fields overwrite any caller entries with the same keys. For example, an
        // "amount" the caller put in is replaced by param.getAmount(), so the stored
        // PurchasingParam is what decides the order sent.
        map.put("game_role_id", param.getGame_role_id());
        map.put("game_role_name", param.getGame_role_name());
        map.put("game_role_level", param.getGame_role_level());
        map.put("game_order_id", param.getGame_order_id());
        map.put("server_id", param.getServer_id());
        map.put("server_name", param.getServer_name());
        map.put("goods_id", param.getGoods_id());
        map.put("goods_name", param.getGoods_name());
        map.put("amount", param.getAmount());
        map.put("extension", param.getExtension());
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        map.put("lang", SystemUtil.getPolicyLanguage(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("uuid",
                fenlaDexSdk.getTokenLogic().getUuid(fenlaDexSdk.getApplication().getApplicationContext()));
        // Entries under these two keys are dropped just before the body is built, so they never
        // reach the server even if the caller's map holds them; removing an absent key does
        // nothing.
        map.remove("$change");
        map.remove("serialVersionUID");
        commonIViewResult(jsonApi.pnotify(RequestParams.buildJsonParams(map)),
                "payResult");
    }

    /**
     * Builds its own map with only login_token, access_token and time; the caller supplies
     * nothing, and the outcome is reported as "logOutResult".
     */
    public void logOut() {

        if (jsonApi == null) {
            return;
        }

        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        Map<String, Object> map = new HashMap<>();

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.logout(RequestParams.buildJsonParams(map)),
                "logOutResult");
    }

    /**
     * Sends uuid and both tokens plus whatever query fields the caller put in the map, and reports
     * under "getInfo".
     */
    public void getInfo(final Map<String, Object> map) {

        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }
        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("uuid",
                fenlaDexSdk.getTokenLogic().getUuid(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.getInfo(RequestParams.buildJsonParams(map)),"getInfo");
    }

    /**
     * Sends both tokens with the caller's fields; any password values must already be in the map,
     * because nothing here adds or checks them.
     */
    public void changePassword(final Map<String, Object> map) {
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }
        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.changePassword(RequestParams.buildJsonParams(map)),"changePassword");
    }

    /**
     * Calls the deleteUser endpoint; the view receives the result under the tag "deleteAccount",
     * which differs from the endpoint name.
     */
    public void deleteAccount(final Map<String, Object> map) {
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;


        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.deleteUser(RequestParams.buildJsonParams(map)),"deleteAccount");
    }

    /**
     * Same field set as friendList (uuid, both tokens, time), sent to the shopInfo endpoint under
     * the tag "shopInfo".
     */
    public void shopInfo(final Map<String, Object> map) {
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("uuid",
                fenlaDexSdk.getTokenLogic().getUuid(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.shopInfo(RequestParams.buildJsonParams(map)),"shopInfo");
    }

    /**
     * Calls checkGooglePreRegister and adds the app's package name, read from the application
     * context, so the server sees which installed package made the request.
     */
    public void googleRegister(final Map<String, Object> map,String tag) {
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());

        // The package name is the only device-derived value here besides the tokens; it is put
        // after time, but as a plain map entry its position in this sequence does not change what
        // buildJsonParams receives.
        map.put("package_name",fenlaDexSdk.getApplication().getApplicationContext().getPackageName());
        commonIViewResult(jsonApi.checkGooglePreRegister(RequestParams.buildJsonParams(map)),tag);
    }

    /**
     * The second map is passed straight to buildSignedParams next to the main map. Tokens, time
     * and package name go only into the main map; the signature map is never written here.
     */
    public void googlePlayReceipt(final Map<String, Object> map,String tag,Map<String, Object> singnmap) {
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                ((IView) baseView).dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());

        map.put("package_name",fenlaDexSdk.getApplication().getApplicationContext().getPackageName());
        // Unlike the account calls, the body comes from buildSignedParams, which combines both
        // maps, and it goes to the checkGooglePlayReceiptV3 endpoint under the caller's tag.
        commonIViewResult(jsonApi.checkGooglePlayReceiptV3(RequestParams.buildSignedParams(map,singnmap)),tag);
    }

    /**
     * The caller chooses the tag, like checkOneStore: a cached order's re-check reports under its
     * own flow_order_id, not as the current purchase.
     */
    public void checkSamsung(final Map<String, Object> map,String tag,Map<String, Object> singnmap){

        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                ((IView) baseView).dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;


        // Puts the same four values as googlePlayReceipt and checkOneStore, with package_name
        // written first. Since each key is written once, the map ends with the same entries
        // whichever order they are put in.
        map.put("package_name",fenlaDexSdk.getApplication().getApplicationContext().getPackageName());
        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        // The signed body goes to the checkSamsung endpoint, and the caller's signature map is
        // passed through unchanged, as in the other receipt checks.
        commonIViewResult(jsonApi.checkSamsung(RequestParams.buildSignedParams(map,singnmap)),tag);
    }


    /**
     * Builds the same signed request as googlePlayReceipt but targets checkOneStore; the caller
     * decides the tag that the result is delivered under.
     */
    public void checkOneStore(final Map<String, Object> map,String tag,Map<String, Object> singnmap){

        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                ((IView) baseView).dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());

        map.put("package_name",fenlaDexSdk.getApplication().getApplicationContext().getPackageName());
        commonIViewResult(jsonApi.checkOneStore(RequestParams.buildSignedParams(map,singnmap)),tag);
    }

    /**
     * Identical to checkOneStore except for the checkOneStoreSub endpoint, so a change to one of
     * these two methods usually has to be made in the other as well.
     */
    public void checkOneStoreSub(final Map<String, Object> map,String tag,Map<String, Object> singnmap){

        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                ((IView) baseView).dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());

        map.put("package_name",fenlaDexSdk.getApplication().getApplicationContext().getPackageName());
        commonIViewResult(jsonApi.checkOneStoreSub(RequestParams.buildSignedParams(map,singnmap)),tag);
    }

    /**
     * Sends uuid, both tokens and time with the caller's fields, then reports under
     * "exchangeGoods"; any goods or code values the endpoint needs must come from the caller.
     */
    public void exchangeGoods(final Map<String, Object> map){
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }
        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;


        map.put("uuid",
                fenlaDexSdk.getTokenLogic().getUuid(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.exchangeGoods(RequestParams.buildJsonParams(map)),"exchangeGoods");
    }

    /**
     * Sends only the two tokens and time on top of the caller's map (no uuid, unlike bindCode),
     * reported as "setRepeaterCode".
     */
    public void setRepeaterCode(final Map<String, Object> map){
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }

        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.setRepeaterCode(RequestParams.buildJsonParams(map)),"setRepeaterCode");
    }

    /**
     * Adds uuid, both tokens and time and reports under "bindCode". Any code value in the caller's
     * map is sent unchanged, because none of the injected keys overlap with it.
     */
    public void bindCode(final Map<String, Object> map){
        if (jsonApi == null) {
            return;
        }
        if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)){
            if(baseView != null){
                baseView.dismissDialog();
            }
            return;
        }
        FenlaDexSdk fenlaDexSdk = FenlaDexSdk.GAME_SDK;

        map.put("uuid",
                fenlaDexSdk.getTokenLogic().getUuid(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("login_token",
                fenlaDexSdk.getTokenLogic().getLoginToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("access_token",
                fenlaDexSdk.getTokenLogic().getAccessToken(fenlaDexSdk.getApplication().getApplicationContext()));
        map.put("time", System.currentTimeMillis());
        commonIViewResult(jsonApi.bindCode(RequestParams.buildJsonParams(map)),"bindCode");
    }
}
