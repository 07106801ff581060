/*
 * Singleton facade that holds the SDK's session state. init stores the activity, opens the
 * database, reads the config, creates the server and event presenters, loads the saved auto-login
 * record and asks the server for init. Replies come back through the IView callbacks, keyed by the
 * type each request was sent with. The init reply is stored and checked before the game's listener
 * hears success or failure, a setToken reply records the uploaded push token, and any other
 * successful type is taken as a cached order to drop. Login, pay, account centre, notice and
 * float-view calls open SDK activities, and the role the game sets goes with every tracked event.
 */
package com.zaldenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.PurchasingParam;
import com.zaldenia.sdk.bean.RoleInfo;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.manager.LanguageManager;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.fb.RoleBean;
import com.zaldenia.sdk.model.listener.IEmailBindResult;
import com.zaldenia.sdk.model.listener.IFragmentListener;
import com.zaldenia.sdk.model.listener.ILoginListener;
import com.zaldenia.sdk.model.listener.IPlayReviews;
import com.zaldenia.sdk.model.listener.IPurchasingListener;
import com.zaldenia.sdk.model.listener.IReslutReward;
import com.zaldenia.sdk.model.listener.IRoleInfo;
import com.zaldenia.sdk.model.listener.ISPGameListener;
import com.zaldenia.sdk.model.listener.IStartListener;
import com.zaldenia.sdk.model.login.LoginActivity;
import com.zaldenia.sdk.model.purchasing.PurchasingActivity;
import com.zaldenia.sdk.model.purchasing.PurchasingDialogAct;
import com.zaldenia.sdk.model.purchasing.PurchasingUsDialogAct;
import com.zaldenia.sdk.model.user.UserActivity;
import com.zaldenia.sdk.model.user.WebActivity;
import com.zaldenia.sdk.model.user.japan.UserJanActivity;
import com.zaldenia.sdk.model.web.CafeWebActivity;
import com.zaldenia.sdk.model.web.FloatServiceWebActivity;

import java.util.HashMap;
import java.util.Map;

import account.SessionStore;
import app.billing.PreRegisterChecker;
import app.dialog2.PolicyDialogHolder;
import app.autologin.AutoLoginStore;
import app.floatview.FloatViewManager;
import consent.ConsentManager;
import db.SdkDatabase;
import logging.PrefsStore;
import purchase.PaymentOrderCache;

/**
 * The SDK facade the game and the SDK screens call. It receives the results of its own
 * requests (init, set-token) as an IView.
 */
public enum FenlaDexSdk implements IView {
    GAME_SDK;

    /** The game's activity given to init. */
    public Activity activity;
    /**
     * Set by login; logOut calls its logOut so the game learns the account was cleared.
     */
    public ILoginListener iLoginListener;
    public IEmailBindResult iEmailBindResult;
    /**
     * Cleared together with roleInfo on logout.
     */
    public RoleBean roleBean;

    private Application application;
    private int appIcon;
    /**
     * Persistent store for tokens, the uuid, the stored init reply, notice counters, the float
     * flag and the bind list. It is created with the enum and never replaced.
     */
    private final SessionStore tokenLogic = new SessionStore();
    private final AutoLoginStore autoLoginLogic = new AutoLoginStore();
    /**
     * Receipt cache; onSuccessData removes an entry once its resend succeeds.
     */
    private final PaymentOrderCache purchasingLogic = new PaymentOrderCache();
    private SdkServerPresenter sdkServerPresenter;
    /**
     * Package-private so FenlaDexEvent can use it as the sign that init has run; null before init.
     */
    EventPresenter eventPresenter;
    private InitBean initBean;
    private ISPGameListener spGameListener;
    private IFragmentListener iFragmentListener;
    private IPurchasingListener iPurchasingListener;
    private IReslutReward iReslutReward;
    private IStartListener iStartListener;
    /**
     * Kept so the pay screens can read the current order through getPayParam.
     */
    private PurchasingParam payParam;
    /**
     * Set by the game through setRoleInfo. While it is null, events use an empty RoleInfo and
     * reportRoleData fails at once.
     */
    private RoleInfo roleInfo;
    /** The saved auto-login record (account, password, login type), reloaded by loadData. */
    private Map<String, Object> autoLoginData;
    private boolean login;
    /** Auto login with the saved account; a logout turns it off. */
    private boolean auto = true;
    private boolean openRegistered;
    private SdkDatabase db;
    private boolean closeBar;
    private int payStatus;
    private int sm_state;
    private final Rect rect = new Rect();

    /**
     * Reads the config, starts the presenters and asks the server for init/init. The listener is
     * told once the reply is stored and checked (ban and forced update stop the start).
     */
    public void init(Activity activity, int icon, ISPGameListener listener) {
        this.activity = activity;
        this.application = activity.getApplication();
        this.appIcon = icon;
        this.spGameListener = listener;
        this.db = new SdkDatabase(application);
        ConfigManager.CONFIG_MANAGER.readConfig(activity);
        sdkServerPresenter = new SdkServerPresenter(this);
        eventPresenter = new EventPresenter(this);
        // Loads the saved auto-login record before any login screen can ask for it through
        // getAutoLoginData.
        loadData();
        // The policy consent is asked once; agreeing stores "Y" and closes the dialog.
        if (!"Y".equals(PrefsStore.getInstance().getString("prstart_file_init", "prstart_key", activity))) {
            PolicyDialogHolder.getInstance().createDialog(activity);
            PolicyDialogHolder.getInstance().show();
        }
        // The reply comes back to onSuccessData or failData under the type initResult, which is
        // how those callbacks tell it from other requests.
        sdkServerPresenter.initSdk(activity, "initResult");
    }

    @Override
    public void onSuccessData(int code, String msg, Object result, String type) {
        if ("initResult".equals(type)) {
            if (code != 200) {
                // A non-200 reply goes to failData, so the listener hears failInit just as it does
                // for a failed request.
                failData(code, msg, type);
                return;
            }
            initBean = (InitBean) result;
            // Saves the token and the whole reply, which getAppsFlyerKey later reads back from
            // storage.
            tokenLogic.saveInitResponse(application, initBean.getAccess_token(), initBean);
            // AppsFlyer's uninstall token (it also saves the push token), then GDPR consent, which starts AppsFlyer
            sdkServerPresenter.initAppsFlyer(initBean.getAppsflyer_key(), tokenLogic.getUuid(application), initBean.getLog_on());
            new ConsentManager().requestConsent(activity);
            // init/set-token: uploads the push token when it changed
            sdkServerPresenter.uploadFirebaseToken(application);
            // This runs after AppsFlyer, consent and the token upload have started, so those still
            // happen when handleInitResult then blocks the start with failInit.
            if (sdkServerPresenter.handleInitResult(activity, initBean)) {
                spGameListener.successInit();
            } else {
                spGameListener.failInit();
            }
        } else if ("setToken".equals(type) && code == 200) {
            // remembered per account, so an unchanged token is not sent again
            tokenLogic.saveValueByKey(application, tokenLogic.getFcmToken(application), tokenLogic.getUuid(application));
        } else if (code == 200) {
            // a resent receipt (verifyCachedOrders) is answered under its order's flow_order_id
            purchasingLogic.removeOrder(type);
        }
    }

    @Override
    public void failData(int code, String msg, String type) {
        if ("initResult".equals(type) && spGameListener != null) {
            spGameListener.failInit();
        }
    }

    @Override
    public void noNetwork(String type) {
    }

    @Override
    public void onCompleted(String type) {
    }

    @Override
    public void dismissDialog() {
    }

    public Application getApplication() {
        return application;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public SessionStore getTokenLogic() {
        return tokenLogic;
    }

    public AutoLoginStore getAutoLoginLogic() {
        return autoLoginLogic;
    }

    public PaymentOrderCache getPurchasingLogic() {
        return purchasingLogic;
    }

    /** The local database (push messages), set up by init. */
    public SdkDatabase getDb() {
        return db;
    }

    /** Relays the SDK screens' lifecycle to the Unity player. */
    public SdkServerPresenter getFenlaDexSdkLogic() {
        return sdkServerPresenter;
    }

    /** The Unity player is the content view of the game's activity. */
    public UnityPlayer getmUnityPlayer() {
        if (activity == null) {
            return null;
        }
        // Assumes the first child of the content frame is the Unity view. Any other layout returns
        // null instead of throwing a ClassCastException.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return view instanceof UnityPlayer ? (UnityPlayer) view : null;
    }

    /** The stored init reply, null until init succeeded. */
    public InitBean getInitBean() {
        return initBean;
    }

    public String getAppsFlyerKey() {
        // Reads the init reply that tokenLogic saved, not the initBean field in memory.
        return tokenLogic.getInitBean(application).getAppsflyer_key();
    }

    public String getSdkArea() {
        return ConfigManager.CONFIG_MANAGER.getSDKArea();
    }

    public void loadData() {
        // Called by init after application is set and again by logOut, so the cached record
        // follows the stored one.
        autoLoginData = autoLoginLogic.loadAutoMap(application);
    }

    /** The saved auto-login record as loadData last read it (each save reloads it), or null. */
    public Map<String, Object> getAutoLoginData() {
        return autoLoginData;
    }

    /**
     * Logs the account out on the server and locally, and tells the game. Callers close their
     * own screens and the float view.
     */
    public void logOut(Activity activity) {
        // Before init there is no server logout, but local state is still cleared below.
        if (sdkServerPresenter != null) {
            sdkServerPresenter.logOut(application);
        }
        tokenLogic.clearLoginState(application);
        login = false;
        roleInfo = null;
        roleBean = null;
        if (iLoginListener != null) {
            iLoginListener.logOut();
        }
        // Reloaded last, so getAutoLoginData reflects what is stored after the login state was
        // cleared.
        loadData();
    }

    /** The game's login; the outcome reaches listener. Before GDPR consent, the consent opens it. */
    public void login(Activity activity, ILoginListener listener) {
        // The listener is stored even when login is put off, so a login that consent starts later
        // still reports to it.
        iLoginListener = listener;
        if (!ConfigManager.CONFIG_MANAGER.isAgreeGdprPolicy()) {
            // Marks a pending login for the consent flow to pick up; nothing opens yet.
            ConfigManager.CONFIG_MANAGER.setDoLogin(true);
            return;
        }
        loginAuto(activity);
    }

    /** The login screens, logging the saved account in by itself while auto login is on. */
    public void loginAuto(Activity activity) {
        Bundle bundle = new Bundle();
        // The flag is copied when the screen starts, so a later setAuto does not affect a login
        // screen that is already open.
        bundle.putBoolean("auto", auto);
        IntentTool.setBundleIntent(activity, LoginActivity.class, bundle);
    }

    /** Opens the pay-method choice when third-party pay is on, else Google Play pay. */
    public void purchasing(Activity activity, PurchasingParam param, IPurchasingListener listener) {
        // Stored before the screen opens, so the pay screens can read them through getPayParam and
        // getiPurchasingListener.
        payParam = param;
        iPurchasingListener = listener;
        if (param.isOpenTh()) {
            // getIsUs equal to 1 picks the US dialog; any other value picks the default dialog.
            IntentTool.setStringIntent(activity, tokenLogic.getIsUs(activity) == 1 ? PurchasingUsDialogAct.class : PurchasingDialogAct.class, 0);
        } else {
            IntentTool.setStringIntent(activity, PurchasingActivity.class, PurchasingActivity.STATE_GOOGLE_PLAY);
        }
    }

    /** The account centre; Japan has its own. */
    public void openUser(Activity activity) {
        // Any area other than AREA_JP, including an unset one, gets the standard account screen.
        IntentTool.setIntent(activity, ConfigManager.AREA_JP.equals(ConfigManager.CONFIG_MANAGER.getSDKArea()) ? UserJanActivity.class : UserActivity.class);
    }

    public void openService(Activity activity) {
        IntentTool.setIntent(activity, FloatServiceWebActivity.class);
    }

    /**
     * Shows the init reply's notice page, if it has one. The cafe page opens first while the init
     * reply's open is 1, up to pop_times a day.
     */
    public void openNotice(Context context) {
        // On the first call of a new day the stamp moves to now and the count resets. For example,
        // a stamp from yesterday becomes today with a count of 0.
        if (!DateUtils.isToday(tokenLogic.getDateTime(application))) {
            tokenLogic.setDateTime(application, System.currentTimeMillis());
            tokenLogic.setPopTimesOld(application, 0);
        }
        // With pop_times 2, the first two calls today open the cafe page. On the third, 2 < 2 is
        // false, so it is skipped.
        if (tokenLogic.getOpen(application) == 1 && tokenLogic.getPopTimesOld(application) < tokenLogic.getPopTimes(application)) {
            tokenLogic.setPopTimesOld(application, tokenLogic.getPopTimesOld(application) + 1);
            // A null context falls back to the game activity, here and for the notice page below.
            IntentTool.setIntent(context == null ? activity : context, CafeWebActivity.class);
        }
        // The notice needs this session's init reply. Before init succeeds, the method stops after
        // the cafe check.
        if (initBean == null || TextUtils.isEmpty(initBean.getNotice_url())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", initBean.getNotice_url());
        bundle.putString("title", application.getString(R.string.sp_notice_title));
        IntentTool.setBundleIntent(context == null ? activity : context, WebActivity.class, bundle);
    }

    public void playReviews(Activity activity, IPlayReviews listener) {
        new PlayReviewHelper().requestReview(activity, listener);
    }

    /** Sends the role set by setRoleInfo to the server; type 2 is a new role. */
    public void reportRoleData(final IRoleInfo listener) {
        // Fails at once when the game has set no role or init has not created the event presenter.
        if (roleInfo == null || eventPresenter == null) {
            listener.roleinfoFailResult();
            return;
        }
        // The pre-registration check starts before the report and does not depend on its outcome.
        checkPreRegister();
        Map<String, Object> value = new HashMap<>();
        // Only the type goes in the event map; track adds the role fields.
        value.put("type", roleInfo.getType());
        // A separate presenter with its own IView sends this one reply to the caller's listener
        // instead of the SDK's onSuccessData.
        track(new EventPresenter(new IView() {
            @Override
            public void onSuccessData(int code, String msg, Object result, String type) {
                // A reply that arrives with a non-200 code also counts as failure.
                if (code == 200) {
                    listener.roleInfoSuccessResult();
                } else {
                    listener.roleinfoFailResult();
                }
            }

            @Override
            public void failData(int code, String msg, String type) {
                listener.roleinfoFailResult();
            }

            @Override
            public void noNetwork(String type) {
                listener.roleinfoFailResult();
            }

            @Override
            public void onCompleted(String type) {
            }

            @Override
            public void dismissDialog() {
            }
        }), "role_info", value);
    }

    /**
     * Google Play's pre-registration reward goes to the role just reported; a device found
     * without one ("check_pre_register") is not asked again.
     */
    private void checkPreRegister() {
        if (PrefsStore.getInstance().getBoolean("event_record", "check_pre_register", application)) {
            return;
        }
        new PreRegisterChecker().checkPreRegister(application, new PreRegisterChecker.PreRegisterCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onPreRegistered(boolean isPreRegistered, Purchase purchase) {
                // sdkServerPresenter is set here, because reportRoleData only proceeds once
                // eventPresenter exists and init creates both together.
                sdkServerPresenter.registerGooglePurchase(purchase);
            }
        });
    }

    /** Sends an event with the current role (empty fields become "no"). */
    void track(EventPresenter presenter, String name, Map<String, Object> value) {
        // Without a role, a new empty RoleInfo supplies the fields, so events sent before a role
        // is chosen still go out.
        RoleInfo role = roleInfo == null ? new RoleInfo() : roleInfo;
        presenter.trackEvent(name, value, role.getServer_id(), role.getServer_name(), role.getRole_name(), role.getRole_level(), role.getRole_id());
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        // The game must call this before reportRoleData; every event tracked afterwards also
        // carries this role.
        this.roleInfo = roleInfo;
    }

    public void setCurrentLanguage(Activity activity, String language) {
        LanguageManager.getInstance().setLanguage(activity, language);
    }

    /** Shows the float button when the login reply's c_open is 1. */
    public void showCenterFloatView(Activity activity) {
        if (tokenLogic.getFloatOpen(activity) != 1) {
            return;
        }
        FloatViewManager.create(activity);
        FloatViewManager.show();
    }

    public void hideCenterFloatView() {
        FloatViewManager.hide();
    }

    public void closeFloatView() {
        FloatViewManager.destroy();
    }

    public boolean isEmailBind() {
        // True only when the stored bind list marks email as 1; it needs application, which init
        // sets.
        return tokenLogic.getBindList(application).getEmail() == 1;
    }

    public boolean isLogin() {
        return login;
    }

    /** A login resends the receipts cached for this account, with its login token. */
    public void setLogin(boolean login) {
        this.login = login;
        // Every call with true triggers a resend, even when already logged in; before init nothing
        // is resent.
        if (login && sdkServerPresenter != null) {
            sdkServerPresenter.verifyCachedOrders();
        }
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isOpenRegistered() {
        return openRegistered;
    }

    public void setOpenRegistered(boolean openRegistered) {
        this.openRegistered = openRegistered;
    }

    public boolean isCloseBar() {
        return closeBar;
    }

    public PurchasingParam getPayParam() {
        return payParam;
    }

    public void setPayParam(PurchasingParam payParam) {
        this.payParam = payParam;
    }

    /** 1..4, set by the pay screens. */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /** Samsung IAP mode: 0 test, else production. */
    public int getSm_state() {
        return sm_state;
    }

    /** The area the float ball keeps clear of; empty unless set. */
    public int getRectTop() {
        return rect.top;
    }

    public int getRectRight() {
        return rect.right;
    }

    public int getRectBottom() {
        return rect.bottom;
    }

    public ILoginListener getiLoginListener() {
        return iLoginListener;
    }

    public IEmailBindResult getiEmailBindResult() {
        return iEmailBindResult;
    }

    public void setiEmailBindResult(IEmailBindResult iEmailBindResult) {
        this.iEmailBindResult = iEmailBindResult;
    }

    public IFragmentListener getiFragmentListener() {
        return iFragmentListener;
    }

    public void setiFragmentListener(IFragmentListener iFragmentListener) {
        this.iFragmentListener = iFragmentListener;
    }

    public IPurchasingListener getiPurchasingListener() {
        return iPurchasingListener;
    }

    public IReslutReward getiReslutReward() {
        return iReslutReward;
    }

    public void setiReslutReward(IReslutReward iReslutReward) {
        this.iReslutReward = iReslutReward;
    }

    public IStartListener getiStartListener() {
        return iStartListener;
    }

    public void setiStartListener(IStartListener iStartListener) {
        this.iStartListener = iStartListener;
    }

    // Lifecycle of the game's activity, from ThirdPlatform.
    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Ads follow the activity's resume and pause; the other lifecycle methods here do nothing.
        FenlaDexAds.getInstance().onResume(activity);
    }

    public void onPause() {
        // Passes the activity stored by init, not one given by the caller.
        FenlaDexAds.getInstance().onPause(activity);
    }

    public void onDestroy() {
        // Removes the float view together with the game activity.
        FloatViewManager.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity) {
    }
}
