/*
 * Connects the game's platform layer to a third-party game SDK. It initializes the SDK, runs login
 * and in-app purchase through it, forwards activity lifecycle calls, and turns numbered game
 * events into SDK analytics and UI actions. Results reach the game through PlatformInterface
 * callbacks and messages, not through return values. State is shared across calls:
 * initWithInstance stores the activity that later SDK calls use, login records the uuid, and event
 * 20 records the account name that payment requires. Role data is read from PlatformInterface when
 * needed, with fallback strings when it is empty.
 */
package com.galrodex.thirdPlatform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.XXPermissionHelper;
import com.fenladex.t5.R;
import com.zaldenia.sdk.FenlaDexEvent;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.PurchasingParam;
import com.zaldenia.sdk.bean.RoleInfo;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.fb.RoleBean;
import com.zaldenia.sdk.model.listener.IEmailBindResult;
import com.zaldenia.sdk.model.listener.ILoginListener;
import com.zaldenia.sdk.model.listener.IPlayReviews;
import com.zaldenia.sdk.model.listener.IPurchasingListener;
import com.zaldenia.sdk.model.listener.IRoleInfo;
import com.zaldenia.sdk.model.listener.ISPGameListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {

    /**
     * Set only by initWithInstance and shared with the static helpers. initWithInstance must
     * therefore run before login, payment, lifecycle forwarding or any static method here, or
     * those calls dereference null.
     */
    static Activity mContext;
    /**
     * Role level shared by the role report helper and events 5, 26, 27 and 28. Whichever ran last,
     * event 5 or a role report, decides the value that is logged and sent.
     */
    private String mRoleLevel = "1";
    private String TAG = this.getClass().getSimpleName();
    /**
     * Account name taken from event 20. doSdkPay cancels every order while it is null or empty.
     */
    private String mAccountID;
    /**
     * Uuid from the last successful login, copied into the role info sent to the SDK.
     */
    private String mUuid;
    /**
     * Passed to the SDK in role info alongside mUuid.
     */
    private String mUserName;

    /**
     * SDK init is posted to the UI thread and only logs its outcome. The email-bind listener is
     * registered at once on the calling thread.
     */
    @Override
    public void initWithInstance(final Activity activity, Bundle bundle) {
        mContext = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FenlaDexSdk.GAME_SDK.init(activity, R.mipmap.ic_launcher, new ISPGameListener() {
                    @Override
                    public void successInit() {
                        Log.d(TAG, "successInit: ");
                    }

                    @Override
                    public void failInit() {
                        Log.d(TAG, "failInit: ");
                    }
                });
            }
        });
        FenlaDexSdk.GAME_SDK.setiEmailBindResult(new IEmailBindResult() {
            @Override
            public void resultBindEmailFail() {

            }

            @Override
            public void resultBindEmailSuccess() {
                // A successful bind sends {"bindSuccess":"1"} to the game as OnBindAccountSuccess;
                // event 12 sends the same message when the SDK already reports an email bound. A
                // failed bind sends nothing.
                JSONObject json = new JSONObject();
                try {
                    json.put("bindSuccess", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PlatformInterface.sendU3dMessage("OnBindAccountSuccess", json);
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {

    }

    @Override
    public void initThirdSdk() {
        Log.e(TAG, "on init third sdk");
    }

    @Override
    public boolean supportSwitchAccount() {
        return true;
    }

    @Override
    public void preventIndulge() {

    }

    /**
     * Returns 1 at once, and the real outcome arrives later through the SDK listener. Success
     * passes {"uid","token"} to onLoginSuccess. A failure and a closed login window both go to
     * onLoginCancel, told apart only by desc "LOGIN_FAIL" versus "LOGIN_CANCEL".
     */
    @Override
    public int login() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "LOGIN");
                FenlaDexSdk.GAME_SDK.login(mContext, new ILoginListener() {
                    @Override
                    public void loginSuccess(String uuid, String token) {
                        try {
                            Log.e(TAG, "loginSuccess" + uuid);
                            // Kept so that later role reports and event 20 can put this uuid into
                            // the role info.
                            mUuid = uuid;
                            JSONObject json = new JSONObject();
                            json.put("uid", mUuid);
                            json.put("token", token);
                            PlatformInterface.onLoginSuccess(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void loginFail() {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("desc", "LOGIN_FAIL");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PlatformInterface.onLoginCancel(json);
                    }

                    // The bind callbacks on this listener do nothing; bind results are handled by
                    // the listener registered in initWithInstance.
                    @Override
                    public void resultBindEmailSuccess() {
                    }

                    @Override
                    public void resultBindEmailFail() {

                    }

                    @Override
                    public void loginClose() {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("desc", "LOGIN_CANCEL");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PlatformInterface.onLoginCancel(json);
                    }

                    @Override
                    public void logOut() {
                        // A logout raised by the SDK is forwarded straight to the game.
                        PlatformInterface.PlatformToGameLogout();
                    }

                    @Override
                    public void loginUserDetail(String uuid, String token, String ip, String timezone, String bindList) {
                    }
                });
            }
        });

        return 1;
    }

    @Override
    public boolean quickLogin() {
        return false;
    }

    /**
     * Does not log out by itself: it opens the SDK user screen. The game hears of a logout only
     * through the login listener's logOut callback.
     */
    @Override
    public void GameToPlatformLogout() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "LOGOUT");
                FenlaDexSdk.GAME_SDK.openUser(mContext);
            }
        });
    }

    /**
     * Requests storage write permission only when the platform config entry "IsAsfxTW" is
     * non-empty; an empty or absent value skips the request. Called from onRestart.
     */
    public static void RequestPermission() {
        String strCfg = PlatformInterface.GetDodSdkCfg("IsAsfxTW");
        if (!TextUtils.isEmpty(strCfg)) {
            XXPermissionHelper.ConstantRequestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The whole purchase runs on the UI thread. The listener passed to the SDK ignores every
     * outcome, so the only result this method reports to the game is onPayCancel(-1) when required
     * data is missing.
     */
    @Override
    public void doSdkPay(final String itemID, final String itemName, final String callbackUrl, int num, final float money, final String extData) {
        Log.i(TAG, "pay");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Money arrives in hundredths. For example, 648 gives 6.48f, which Float.toString
                // turns into the amount "6.48", and 100 gives "1.0".
                float sumMoney = money / 100;
                String itemId = "";
                String orderId = "";
                String openTh = "";
                Log.i(TAG, "extData: "+extData);
                try {
                    // PlatformID is read before OrderID. If extData is not JSON, or lacks either
                    // key, orderId stays empty and the order is cancelled below.
                    JSONObject json = new JSONObject(extData);
                    itemId = json.getString("PlatformID");
                    orderId = json.getString("OrderID");
                    if (json.has("OpenTh")) {
                        openTh = json.getString("OpenTh");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both an order id from extData and an account name from event 20 are required.
                // Without either, the game gets onPayCancel(-1) and the SDK is never called.
                if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(mAccountID)) {
                    PlatformInterface.onPayCancel(-1);
                    return;
                }
                String gameRoleId = PlatformInterface.getRoleID();
                // Empty role fields fall back to placeholders so no purchase field is empty:
                // "emptyRoleID", "emptyName", "lv0", server id "1", and the fixed area name below.
                if (IsStringEmpty(gameRoleId)) {
                    gameRoleId = "emptyRoleID";
                }
                String roleName = PlatformInterface.getRoleName();
                if (IsStringEmpty(roleName)) {
                    roleName = "emptyName";
                }
                String level = PlatformInterface.getLevel();
                if (IsStringEmpty(level)) {
                    level = "lv0";
                }
                String serviceId = PlatformInterface.getAreaID();
                if (IsStringEmpty(serviceId)) {
                    serviceId = "1";
                }
                String serviceArea = PlatformInterface.getAreaName();
                if (IsStringEmpty(serviceArea)) {
                    serviceArea = "l区";
                }
                // Boolean.parseBoolean is true only for "true" in any letter case. Values such as
                // "1" or "yes" leave the flag false.
                Boolean m_openTH = false;
                if (!TextUtils.isEmpty(openTh)) {
                    m_openTH = Boolean.parseBoolean(openTh);
                }
                PurchasingParam purchasingParam = new PurchasingParam();
                purchasingParam.setAmount(Float.toString(sumMoney));
                purchasingParam.setGame_order_id(orderId);//CP方订单号
                purchasingParam.setGame_role_id(gameRoleId);//游戏中角色的id
                purchasingParam.setGame_role_name(roleName);//游戏中角色的昵称
                purchasingParam.setGame_role_level(level);//游戏中角色的等级
                purchasingParam.setGoods_id(itemId);//CP方的商品ID
                purchasingParam.setGoods_name(itemName);//商品名称
                purchasingParam.setServer_id(serviceId);//服务器id
                purchasingParam.setServer_name(serviceArea);//服务器名称
                // The extension is a fixed literal; extData itself is not forwarded.
                purchasingParam.setExtension("extension");
                // setOpenTh is called only for true, so a false value leaves whatever default
                // PurchasingParam holds.
                if (m_openTH) {
                    purchasingParam.setOpenTh(m_openTH);
                }
                FenlaDexSdk.GAME_SDK.purchasing(mContext, purchasingParam, new IPurchasingListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail() {
                    }

                    @Override
                    public void makeUpsuccess() {
                    }

                    @Override
                    public void makeUpFail() {
                    }
                });

            }
        });

    }

    /**
     * Asks the SDK for a store review. Only success sends "reviewSuccess" with {"ret":"0"} to the
     * game; failure sends nothing. Unlike the instance calls above, this one is not posted to the
     * UI thread.
     */
    public static void RequestStoreReview() {
        FenlaDexSdk.GAME_SDK.playReviews(mContext, new IPlayReviews() {
            @Override
            public void reviewSuccess() {
                Log.e("ThirdPlatform", "reviewSuccess ");
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PlatformInterface.sendU3dMessage("reviewSuccess", json);
            }

            @Override
            public void reviewFail() {
            }
        });
    }

    public static void LaunchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * eventId selects the action, and jsonInfo's format depends on it: plain text for event 5,
     * JSON for events 18, 20 and 1000, and unused by the others. Unknown ids and event 1 do
     * nothing beyond logging.
     */
    @Override
    public void DealMessage(int eventId, String jsonInfo) {
        switch (eventId) {
            case 1: // PDTSetAreaID
                Log.d(TAG, "PDTSetAreaID");
                break;
            case 11: { // PDTCreateRole
                Log.d(TAG, "PDTCreateRole");
                // Reports the new role with type 2, then logs the create-role event. If no role id
                // is known, the report is skipped but the event still fires.
                DoReportUserGameInfoData(true, false);
                FenlaDexEvent.SPEVENT.afCreaterole("SUCCESS");
                break;
            }
            case 18: { // PDTChargeSuccess
                try {
                    JSONObject json = new JSONObject(jsonInfo);
                    String itemId = json.getString("PlatformID");
                    // Money is a string in hundredths: "499" gives 4.99 and is sent as "4.99",
                    // with the currency fixed to USD. getString throws on a missing key, so if
                    // PlatformID, Money, SdkOrderID, OrderID or GoodName is absent, no purchase
                    // event is sent.
                    float sumMoney = Float.parseFloat(json.getString("Money")) / 100;
                    String orderId = json.getString("SdkOrderID");
                    json.getString("OrderID");
                    String contentID = json.getString("GoodName");
                    Log.d(TAG, "PDTChargeSuccess: ");
                    FenlaDexEvent.SPEVENT.afPurchase(mContext, Float.toString(sumMoney), orderId, contentID, itemId, "USD");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 12: // PDTEnterGame
                Log.d(TAG, "PDTEnterGame");
                // Logs game start and reports the role with type 1. It then repeats the
                // bind-success message if the SDK already shows an email bound, so the game learns
                // of a bind made earlier.
                FenlaDexEvent.SPEVENT.startPlayGame(mContext);
                DoReportUserGameInfoData(false, true);
                if (FenlaDexSdk.GAME_SDK.isEmailBind()) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("bindSuccess", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PlatformInterface.sendU3dMessage("OnBindAccountSuccess", json);
                }
                break;
            case 5: { // PDTSetRoleLevel
                Log.d(TAG, "PDTSetRoleLevel" + jsonInfo);
                // jsonInfo here is the raw level text, not JSON. It is stored as is and replaced
                // by the next role report.
                mRoleLevel = jsonInfo;
                break;
            }
            case 20: { // PDTSetAccountInfo
                try {
                    JSONObject json = new JSONObject(jsonInfo);
                    mAccountID = json.getString("accountname");
                    // mAccountID is assigned before the time fields are read, so it stays set even
                    // if they fail to parse. authtime is read with getInt, while createtime is
                    // parsed from a string. When they are equal, for example 1700 and "1700", the
                    // SDK receives role info with role id "empty", the stored user name and the
                    // login uuid.
                    int authtime = json.getInt("authtime");
                    // A non-numeric "createtime" throws NumberFormatException, caught below with
                    // JSONException.
                    int createTime = Integer.parseInt(json.getString("createtime"));
                    if (authtime == createTime) {
                        RoleInfo info = new RoleInfo();
                        info.setRole_id("empty");
                        info.setUsername(mUserName);
                        info.setUuid(mUuid);
                        FenlaDexSdk.GAME_SDK.setRoleInfo(info);
                    }
                    // Both breaks leave the switch; the one after the catch is reached only when
                    // parsing threw.
                    break;
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 24:
                // Event 24 sends a tutorial completion analytics event.
                FenlaDexEvent.SPEVENT.afTurorialCompletion("SUCCESS");
                break;
            case 13: // PDTShowPlatformUser
                // Event 13 opens the same SDK user screen as GameToPlatformLogout.
                FenlaDexSdk.GAME_SDK.openUser(mContext);
                break;
            case 29: { // PDTShowCustomerService
                Log.i(TAG, "PDTShowCustomerService:");
                FenlaDexSdk.GAME_SDK.openService(mContext);
                break;
            }
            case 26: { // PDTSubscribeMonthCard
                Log.i(TAG, "PDTSubscribeMonthCard:" + mRoleLevel);
                // Sends the current mRoleLevel, which is "1" until event 5 or a role report
                // changes it.
                FenlaDexEvent.SPEVENT.afSubscribe(mRoleLevel);
                break;
            }
            case 27: { // PDTFirstPay
                Log.i(TAG, "PDTFirstPay:" + mRoleLevel);
                FenlaDexEvent.SPEVENT.afFirstpay(mRoleLevel);
                break;
            }
            case 28: { // daily check
                Log.i(TAG, "Alex afDailycheck:" + mRoleLevel);
                // mRoleLevel is only logged here; the event itself always carries "SUCCESS".
                FenlaDexEvent.SPEVENT.afDailycheck("SUCCESS");
                break;
            }
            // Event 1000 carries a JSON object whose CustomDataType chooses the action. Missing
            // keys become "", so they match no branch and nothing happens.
            case 1000: // collection event
                try {
                    new JSONObject(jsonInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject json = new JSONObject(jsonInfo);
                    String CustomDataValue = "";
                    if (json.has("CustomDataValue")) {
                        CustomDataValue = json.getString("CustomDataValue");
                    }
                    String CustomDataType = "";
                    if (json.has("CustomDataType")) {
                        CustomDataType = json.getString("CustomDataType");
                    }
                    String Level = "";
                    if (json.has("Level")) {
                        Level = json.getString("Level");
                    }
                    String loadingValue = "";
                    if (json.has("LoadingValue")) {
                        loadingValue = json.getString("LoadingValue");
                    }
                    String time = "";
                    if (json.has("Time")) {
                        time = json.getString("Time");
                    }
                    Log.e(TAG, "CustomDataValue: " + CustomDataValue + ",CustomDataType : " + CustomDataType);
                    if (CustomDataType.equals("FENLADEX_ARRIVED_SEVEN_LEVEL")) {
                        FenlaDexEvent.SPEVENT.afLevelAchieved("7");
                    } else if (CustomDataType.equals("FENLADEX_ACHIEVEMENT")) {
                        FenlaDexEvent.SPEVENT.afAchievementUnlocked("SUCCESS");
                    } else if (CustomDataType.equals("FENLADEX_ARRIVED_TWO_LEVEL")) {
                        FenlaDexEvent.SPEVENT.gamePlayingEvent(mContext, Level, "af_arrived_2_level");
                    } else if (CustomDataType.equals("FENLADEX_LOADING")) {
                        // Only the exact loading values 0, 10, 25, 50, 75, 99 and 100 produce an
                        // event; a value such as "30" or "50.0" is ignored.
                        if (loadingValue.equals("0")) {
                            Log.d(TAG, "EVENT_LOADING_START ");
                            FenlaDexEvent.SPEVENT.gameLoadingEvent(mContext, "af_loading_start");
                        } else if (loadingValue.equals("10")) {
                            Log.d(TAG, "EVENT_LOADING_10 ");
                            FenlaDexEvent.SPEVENT.gameLoadingEvent(mContext, "af_loading_10");
                        } else if (loadingValue.equals("25")) {
                            Log.d(TAG, "EVENT_LOADING_25 ");
                            FenlaDexEvent.SPEVENT.gameLoadingEvent(mContext, "af_loading_25");
                        } else if (loadingValue.equals("50")) {
                            Log.d(TAG, "EVENT_LOADING_50 ");
                            FenlaDexEvent.SPEVENT.gameLoadingEvent(mContext, "af_loading_50");
                        } else if (loadingValue.equals("75")) {
                            Log.d(TAG, "EVENT_LOADING_75 ");
                            FenlaDexEvent.SPEVENT.gameLoadingEvent(mContext, "af_loading_75");
                        } else if (loadingValue.equals("99")) {
                            Log.d(TAG, "EVENT_LOADING_99 ");
                            FenlaDexEvent.SPEVENT.gameLoadingEvent(mContext, "af_loading_99");
                        } else if (loadingValue.equals("100")) {
                            Log.d(TAG, "EVENT_LOADING_100 ");
                            FenlaDexEvent.SPEVENT.gameLoadingEvent(mContext, "af_loading_100");
                        }
                    } else if (CustomDataType.equals("FENLADEX_PLAY_TIME")) {
                        // Only play times of exactly "10" and "30" are reported; any other time is
                        // ignored.
                        if (time.equals("10")) {
                            Log.d(TAG, "FENLADEX_PLAY_TIME10: ");
                            FenlaDexEvent.SPEVENT.gamePlayingEvent(mContext, Level, "af_play_10_min");
                        } else if (time.equals("30")) {
                            FenlaDexEvent.SPEVENT.gamePlayingEvent(mContext, Level, "af_play_30_min");
                        }
                    } else if (CustomDataType.equals("FENLADEX_LANGUAGE")) {
                        // Maps the game's language codes to SDK locale tags. "en", "ja", "ko",
                        // "fr", "it", "ru" and "ar" pass through unchanged. "ch" becomes
                        // "zh-Hans", "tr" becomes "zh-Hant", "ge" becomes "de", "sp" becomes "es",
                        // "po" becomes "pt" and "tu" becomes "tr". Any other code leaves the
                        // language unchanged.
                        if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("en")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "en");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("ch")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "zh-Hans");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("tr")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "zh-Hant");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("ja")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "ja");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("ko")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "ko");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("fr")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "fr");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("ge")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "de");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("it")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "it");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("sp")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "es");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("po")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "pt");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("ru")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "ru");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("ar")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "ar");
                        } else if (!TextUtils.isEmpty(CustomDataValue) && CustomDataValue.equals("tu")) {
                            FenlaDexSdk.GAME_SDK.setCurrentLanguage(mContext, "tr");
                        }
                    } else if (CustomDataType.equals("ShowCenterView")) {
                        // Shows or hides the SDK floating view. The type names are matched
                        // case-sensitively.
                        FenlaDexSdk.GAME_SDK.showCenterFloatView(mContext);
                    } else if (CustomDataType.equals("HideCenterView")) {
                        FenlaDexSdk.GAME_SDK.hideCenterFloatView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 是否为Json结构的字符串
     */
    public static boolean isJsonContent(String content) {
        // Only JSON objects count: an array such as "[1]" or a bare value fails to parse and
        // returns false.
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }


    /**
     * Sends role info with type 2 for a created role or type 1 for entering the game. With an
     * empty role id it returns at once and sends nothing, whereas doSdkPay substitutes
     * "emptyRoleID". The level falls back to "1", the server id to "1" and the server name to
     * "1区".
     */
    private void DoReportUserGameInfoData(boolean is_create_role, boolean is_enter) {
        String gameRoleId = PlatformInterface.getRoleID();
        if (IsStringEmpty(gameRoleId))
            return;
        String roleName = PlatformInterface.getRoleName();
        if (IsStringEmpty(roleName))
            roleName = "emptyName";
        String serviceId = "1";
        // Resetting before the lookup means an empty level from PlatformInterface replaces an
        // earlier event-5 value with "1".
        mRoleLevel = "1";
        String roleLv = PlatformInterface.getLevel();
        if (!IsStringEmpty(roleLv))
            mRoleLevel = roleLv;
        String create_role_time = PlatformInterface.getRoleCreateTime();
        if (!IsStringEmpty(create_role_time))
            Integer.parseInt(create_role_time);
        String rolesvrid = PlatformInterface.getAreaID();
        if (!IsStringEmpty(rolesvrid))
            serviceId = rolesvrid;
        String service_Name = PlatformInterface.getAreaName();
        if (IsStringEmpty(service_Name))
            service_Name = "1区";
        PlatformInterface.getVipLv();
        PlatformInterface.getRMBVal();
        PlatformInterface.getGameUnionName();

        // With both flags false nothing is sent, but the lookups above still run and mRoleLevel is
        // still updated. Every call in this class passes one flag as true.
        if (is_create_role || is_enter) {
            int role_type = 1;
            if (is_create_role)
                role_type = 2;

            RoleInfo info = new RoleInfo();
            info.setRole_id(gameRoleId);
            info.setRole_level(mRoleLevel);
            info.setRole_name(roleName);
            info.setServer_id(serviceId);
            info.setServer_name(service_Name);
            info.setUsername(mUserName);
            info.setType(role_type);
            info.setUuid(mUuid);

            FenlaDexSdk.GAME_SDK.setRoleInfo(info);
            Log.i(TAG, "Alex setRoleInfo:" + info);
            RoleBean bean = new RoleBean();
            bean.setRole_id(gameRoleId);
            bean.setServer_id(serviceId);
            bean.setUuid(mUuid);
            bean.setRole_name(roleName);
            // The report callbacks only log; nothing is passed back to the game.
            FenlaDexSdk.GAME_SDK.reportRoleData(new IRoleInfo() {
                @Override
                public void roleInfoSuccessResult() {
                    Log.d(TAG, "roleInfoSuccessResult: ");
                }

                @Override
                public void roleinfoFailResult() {
                    Log.d(TAG, "roleinfoFailResult: ");
                }
            });
        }

    }

    private void DoGetVerifiedInfo() {

    }

    /**
     * True only for null or zero length; a string of spaces counts as non-empty.
     */
    private boolean IsStringEmpty(String info) {
        if (info == null || info.isEmpty())
            return true;
        return false;
    }

    /**
     * Lifecycle calls are forwarded to the SDK one to one. onResume, onRestart and
     * onConfigurationChanged pass the stored activity instead of receiving one.
     */
    @Override
    public void onStart() {
        FenlaDexSdk.GAME_SDK.onStart();
    }

    @Override
    public void onStop() {
        FenlaDexSdk.GAME_SDK.onStop();
    }

    @Override
    public void onDestroy() {
        FenlaDexSdk.GAME_SDK.onDestroy();
    }

    @Override
    public void onResume() {
        FenlaDexSdk.GAME_SDK.onResume(mContext);
    }

    @Override
    public void onPause() {
        FenlaDexSdk.GAME_SDK.onPause();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Rechecks the storage permission before forwarding the restart to the SDK.
     */
    @Override
    public void onRestart() {
        RequestPermission();
        FenlaDexSdk.GAME_SDK.onRestart(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FenlaDexSdk.GAME_SDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing is saved into outState; the call is only logged.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e(TAG, "on save instance state");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FenlaDexSdk.GAME_SDK.onConfigurationChanged(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Returns a fixed channel name.
     */
    @Override
    public String getChannelName() {
        return "gat";
    }

    /**
     * Tells the game to exit with true and returns 1 without involving the SDK.
     */
    @Override
    public int exitGame() {
        PlatformInterface.OnPlatformExit(true);
        return 1;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Delegates the country lookup to the SDK utility, using the stored activity.
     */
    @Override
    public String getSdkCountryInfo() {
        return SystemUtil.getCountryZipCode(mContext);
    }

    /**
     * Only logs the activity type.
     */
    @Override
    public void reqZaldeNiaFBAct(int actType, boolean isGetAwardBtn) {
        Log.e(TAG, "actType :" + actType);
    }

}
