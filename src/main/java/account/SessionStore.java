/*
 * Stores the SDK's session, account and remote-configuration values in named preference files
 * through the PrefsStore singleton, mostly as one getter and setter per key. Most values go to the
 * token file. Cafe values, registration counters and Facebook login data each have a file of their
 * own. Two bulk writers fill most keys: saveInitResponse copies the init reply, and saveLoginBean
 * copies the login reply and then starts region detection, sets the login flag, fires an event and
 * preloads ads. Until the matching save has run, the getters return whatever PrefsStore gives for
 * a missing key.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaldenia.sdk.FenlaDexAds;
import com.zaldenia.sdk.FenlaDexEvent;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.BindListBean;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.LoginBean;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.util.SystemUtil;

import app.billing.RegionChecker;

import logging.CooldownChecker;
import logging.FileHelper;
import logging.JsonUtils;
import logging.PrefsStore;

import java.io.File;
import java.util.Map;

/**
 * The class holds only file-name and key strings, and every method goes back to PrefsStore.
 * Separate instances therefore read and write the same stored values, as long as nobody reassigns
 * the public key fields.
 */
public class SessionStore {
    /**
     * Name of the main preference file. Unless another file is named, the keys below are stored
     * here.
     */
    public String tokenFile = "token_file";
    public String accessTokenKey = "access_token_key";
    public String loginTokenKey = "login_token";
    public String userUuidKey = "useruuid_key";
    public String ipKey = "ip_key";
    public String timeZoneKey = "time_zone";
    public String userIdKey = "user_id";
    public String deviceUidKey = "device_uid";
    public String accountTypeKey = "account_type";
    public String currencyCodeKey = "currency_code";
    public String usernameKey = "username_key";
    public String emailKey = "email_key";
    public String bindListKey = "bind_list_key";
    public String accessTokenTypeKey = "access_token_type_key";
    public String initDataKey = "initdata_key";
    public String fcmTokenKey = "fcmToken_key";
    public String loginFacebookKey = "login_facebook_key";
    public String loginTouristKey = "login_tourist_key";
    public String loginTwitterKey = "login_twitter_key";
    public String loginLineKey = "login_line_key";
    public String loginKakaoKey = "login_kakao_key";
    public String loginNaverKey = "login_naver_key";
    public String loginRepeaterKey = "login_repeater_key";
    /**
     * Holds the area written by saveSdkInitArea. It differs from server_area when the reply's area
     * is "GL".
     */
    public String sdkInitAreaKey = "sdk_init_area";
    public String serverAreaKey = "server_area";
    public String stateKey = "state_key";
    public String defrayKey = "defray_key";
    public String shareLinkKey = "share_link";

    public String registerDayKey = "register_day";
    public String registerIntervalKey = "register_interval";
    /**
     * This is a file name, not a key: the register counters (number, interval, last time and the
     * per-key day count) are stored in this file.
     */
    public String registerFileKey = "register_file";
    public String registerLastTimeKey = "register_lastTime";
    public String registerNumberKey = "register_number";
    public String userLevelStatusKey = "user_level_status";
    public String windowAlertStatusKey = "window_alert_status";


    public String currencyDetailKey = "currency_detail";
    public String testDevicesKey = "test_devices_key";
    public String isUsKey = "is_us";
    public String gbpRegionKey = "gbp_region";
    public String googleLoginKey = "google_login_key";
    public String loginGoogleKey = "login_google_key";
    public String lineIdKey = "line_id_key";

    /**
     * Facebook login data has its own file, so clearFacebookLoginData can wipe it without touching
     * the token file.
     */
    public String facebookLoginTokenFile = "facebook_lg_tk_file";
    /**
     * These three keys are static, unlike the others, so they can be used without an instance.
     * getFacebookBsToken reads facebookBsTokenKey from the Facebook file, not the token file.
     */
    public static String facebookTokenKey = "facebook_token_key";
    public static String facebookUserIdKey = "facebook_userid_key";
    public static String facebookBsTokenKey = "facebook_bs_token_key";

    /**
     * File for the values saveInitResponse copies from the init reply (open flag, pop count and
     * two URLs), plus the old pop count and a timestamp set separately.
     */
    public String cafeFile = "cafefile";
    public String openKeyKey = "openkey";
    public String popTimesKey = "pop_times";
    public String cafeUrlKey = "cafe_url";
    public String popTimesOldKey = "pop_times_old";
    public String dateTimeKey = "date_time";
    public String servicesUrlKey = "services_url";

    public String kakaoKey = "kakao_key";
    public String naverLoginIdKey = "naver_login_id";
    public String naverLoginSecretKey = "naver_login_secret";

    /**
     * The key is not fixed: it comes from CooldownChecker.getKey() on each call. Each distinct key
     * value keeps its own count in the register file, so the getter only finds a count written
     * under the key that is current when it reads.
     */
    public void setRegisterDayCount(Context context, int number) {
        PrefsStore.getInstance().put(registerFileKey, CooldownChecker.getKey(), number, context);
    }

    public int getRegisterDayCount(Context context) {
        return PrefsStore.getInstance().getInt(registerFileKey, CooldownChecker.getKey(), context);
    }

    /**
     * Written by the region lookup in setIsUsAndDetectRegion. An empty string there means the
     * lookup reported an error.
     */
    public void setGbpRegion(Context context, String region) {
        PrefsStore.getInstance().put(tokenFile, gbpRegionKey, region, context);
    }

    public String getGbpRegion(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, gbpRegionKey, context);
    }

    public void setFcmToken(Context context, String fcmToken_value) {
        PrefsStore.getInstance().put(tokenFile, fcmTokenKey, fcmToken_value, context);
    }

    public String getFcmToken(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, fcmTokenKey, context);
    }

    /**
     * Filled by saveInitResponse from the init reply's pop_times. The previous count is kept
     * separately through setPopTimesOld.
     */
    public int getPopTimes(Context context) {
        return PrefsStore.getInstance().getInt(cafeFile, popTimesKey, context);
    }

    public void setPopTimesOld(Context context, int popTimesold) {
        PrefsStore.getInstance().put(cafeFile, popTimesOldKey, popTimesold, context);
    }

    public long getDateTime(Context context) {
        return PrefsStore.getInstance().getLong(cafeFile, dateTimeKey, context);
    }

    /**
     * Stored as a long in the cafe file alongside the pop counts.
     */
    public void setDateTime(Context context, long date_times) {
        PrefsStore.getInstance().put(cafeFile, dateTimeKey, date_times, context);
    }

    public int getPopTimesOld(Context context) {
        return PrefsStore.getInstance().getInt(cafeFile, popTimesOldKey, context);
    }

    public int getOpen(Context context) {
        return PrefsStore.getInstance().getInt(cafeFile, openKeyKey, context);
    }

    public String getCafeUrl(Context context) {
        return PrefsStore.getInstance().getString(cafeFile, cafeUrlKey, context);
    }

    public String getCafeServicesUrl(Context context) {
        return PrefsStore.getInstance().getString(cafeFile, servicesUrlKey, context);
    }

    /**
     * Uses a literal key, not a field, so any other reader of this value must spell "login_code"
     * the same way.
     */
    public void setLoginCode(Context context, String login_code) {
        PrefsStore.getInstance().put(tokenFile, "login_code", login_code, context);
    }

    public String getLoginCode(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "login_code", context);
    }

    public void setOfficialOpen(Context context, String official_open) {
        PrefsStore.getInstance().put(tokenFile, "official_open", official_open, context);
    }

    public String getOfficialOpen(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "official_open", context);
    }

    public void setOfficialWebUrl(Context context, String official_web_url) {
        PrefsStore.getInstance().put(tokenFile, "official_web_url", official_web_url, context);
    }

    public String getOfficialWebUrl(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "official_web_url", context);
    }

    /**
     * Stored under the literal key "jump_key" in the token file.
     */
    public void setJump(Context context, int jump) {
        PrefsStore.getInstance().put(tokenFile, "jump_key", jump, context);
    }

    /** The init reply's state, stored by saveInitResponse. */
    public int getState(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, stateKey, context);
    }

    public int getJump(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, "jump_key", context);
    }

    public void setShareLink(Context context, String url) {
        PrefsStore.getInstance().put(tokenFile, shareLinkKey, url, context);
    }

    public String getShareLink(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, shareLinkKey, context);
    }

    /**
     * Timestamp kept in the register file next to the number and interval counters.
     */
    public void setRegisterLastTime(Context context, long time) {
        PrefsStore.getInstance().put(registerFileKey, registerLastTimeKey, time, context);
    }

    public long getRegisterLastTime(Context context) {
        return PrefsStore.getInstance().getLong(registerFileKey, registerLastTimeKey, context);
    }

    /**
     * saveInitResponse sets this from the init reply's flush_num, and the interval from
     * flush_time.
     */
    public void setRegisterNumber(Context context, int number) {
        PrefsStore.getInstance().put(registerFileKey, registerNumberKey, number, context);
    }

    public int getRegisterNumber(Context context) {
        return PrefsStore.getInstance().getInt(registerFileKey, registerNumberKey, context);
    }

    public void setRegisterInterval(Context context, int time) {
        PrefsStore.getInstance().put(registerFileKey, registerIntervalKey, time, context);
    }

    public int getRegisterInterval(Context context) {
        return PrefsStore.getInstance().getInt(registerFileKey, registerIntervalKey, context);
    }

    /**
     * The defray key comes from the init reply and is stored as given.
     */
    public String getDefrayKey(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, defrayKey, context);
    }

    public String getKakaoKey(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, kakaoKey, context);
    }

    /**
     * Each getLogin* flag is copied from the init reply's login_way by saveInitResponse. When
     * login_way was null, the flags keep their earlier values.
     */
    public int getLoginFacebook(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, loginFacebookKey, context);
    }

    public int getLoginTourist(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, loginTouristKey, context);
    }

    public int getLoginGoogle(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, loginGoogleKey, context);
    }

    public int getLoginTwitter(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, loginTwitterKey, context);
    }

    public int getLoginLine(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, loginLineKey, context);
    }

    public int getLoginKakao(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, loginKakaoKey, context);
    }

    public int getLoginRepeater(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, loginRepeaterKey, context);
    }

    public int getLoginNaver(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, loginNaverKey, context);
    }

    /**
     * Also called by saveInitResponse with the reply's raw area.
     */
    public void setServerArea(Context context, String serverArea) {
        PrefsStore.getInstance().put(tokenFile, serverAreaKey, serverArea, context);
    }

    public void setServiceUrl(Context context, String services_url) {
        PrefsStore.getInstance().put(tokenFile, "service_url", services_url, context);
    }

    public String getServiceUrl(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "service_url", context);
    }

    public String getServerArea(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, serverAreaKey, context);
    }

    // Falls back to the SDK's configured area when no server area is stored
    public String getServerAreaOrDefault(Context context) {
        String serverArea = PrefsStore.getInstance().getString(tokenFile, serverAreaKey, context);
        // Example: with nothing stored, or with an empty string, the SDK's configured area is
        // returned; a stored "X" comes back as "X". TextUtils.isEmpty treats null and "" alike.
        return TextUtils.isEmpty(serverArea) ? FenlaDexSdk.GAME_SDK.getSdkArea() : serverArea;
    }

    /**
     * Filled from the login reply's c_open in saveLoginBean.
     */
    public int getFloatOpen(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, "float_open", context);
    }

    public int getUserLevelStatus(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, userLevelStatusKey, context);
    }

    /**
     * Gson returns null for a null or empty JSON string, so before any setAdConfig this yields
     * null, and callers must check for it.
     */
    public LoginBean.AdConfigBean getAdConfig(Context context) {
        String json = PrefsStore.getInstance().getString(tokenFile, adConfigKey, context);
        return new Gson().fromJson(json, LoginBean.AdConfigBean.class);
    }

    /**
     * Gson writes a null bean as the text null, which getAdConfig turns back into null.
     */
    public void setAdConfig(Context context, LoginBean.AdConfigBean adConfigBean) {
        String json = new Gson().toJson(adConfigBean);
        PrefsStore.getInstance().put(tokenFile, adConfigKey, json, context);
    }
    /**
     * These are instance fields, so they are set during construction, before any method above that
     * uses adConfigKey can run.
     */
    public final String notifyEmailStatusKey = "notify_email_status";
    public final String notifyEmailAllowKey = "notify_email_allow";
    public final String adConfigKey = "ad_config";
    public final String emulatorLimitKey = "emulator_limit";

    public void setNotifyEmailStatus(Context context, boolean status) {
        PrefsStore.getInstance().put(tokenFile, notifyEmailStatusKey, status, context);
    }

    /**
     * Returns the boxed value that PrefsStore gives for the boolean stored by
     * setNotifyEmailStatus.
     */
    public Boolean getNotifyEmailStatus(Context context) {
        return PrefsStore.getInstance().getBoolean(tokenFile, notifyEmailStatusKey, context);
    }

    public void setNotifyEmailAllow(Context context, String allow) {
        PrefsStore.getInstance().put(tokenFile, notifyEmailAllowKey, allow, context);
    }

    public String getNotifyEmailAllow(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, notifyEmailAllowKey, context);
    }

    /**
     * Stores the area unchanged, except that "GL" is replaced by the area code SystemUtil derives
     * from the SIM. Any other string, including null, is written as is.
     */
    public void saveSdkInitArea(Context context, String area) {
        if ("GL".equals(area)) {
            String areaCode = SystemUtil.getAreaCodeWithSim(context);
            PrefsStore.getInstance().put(tokenFile, sdkInitAreaKey, areaCode, context);
        } else {
            PrefsStore.getInstance().put(tokenFile, sdkInitAreaKey, area, context);
        }
    }

    public String getSdkInitArea(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, sdkInitAreaKey, context);
    }

    /**
     * Stores is_us at once, then starts an asynchronous region lookup. The GBP region is written
     * later from the callback, so right after this returns getGbpRegion may still hold the
     * previous value.
     */
    public final void setIsUsAndDetectRegion(Context context, int isUs) {
        setIsUs(context, isUs);
        // Look up the country code and store it as the GBP region
        RegionChecker regionChecker = new RegionChecker();
        regionChecker.checkRegion(context, new RegionChecker.RegionCallback() {
            @Override
            public void onRegion(String countryCode) {
                // Both callbacks disconnect the checker after storing their result, so each call
                // opens and releases its own RegionChecker.
                setGbpRegion(context, countryCode);
                regionChecker.disconnect();
            }

            @Override
            public void onError() {
                // On failure an empty string is stored, so no region from an earlier lookup is
                // left in place.
                setGbpRegion(context, "");
                regionChecker.disconnect();
            }
        });
    }

    /**
     * A null context gives 0 without touching PrefsStore. Otherwise this returns the init_status
     * written by saveLoginBean.
     */
    public int getInitStatus(Context context) {
        if (context == null) {
            return 0;
        }
        return PrefsStore.getInstance().getInt(tokenFile, "init_status_key", context);
    }

    public String getAccessToken(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, accessTokenKey, context);
    }

    /**
     * Copies the init reply into the token, cafe and register files. initBean must be non-null,
     * and so must its uid, because the uid's bytes are written to a file near the end.
     */
    public void saveInitResponse(Context context, String accessToken, InitBean initBean) {
        PrefsStore.getInstance().put(tokenFile, accessTokenKey, accessToken, context);

        PrefsStore.getInstance().put(tokenFile, deviceUidKey, initBean.getUid(), context);
        // The eight login-method flags are only overwritten when login_way is present.
        if (initBean.getLogin_way() != null) {
            PrefsStore.getInstance().put(tokenFile, loginFacebookKey, initBean.getLogin_way().getFacebook(), context);
            PrefsStore.getInstance().put(tokenFile, loginTouristKey, initBean.getLogin_way().getTourist(), context);
            PrefsStore.getInstance().put(tokenFile, loginGoogleKey, initBean.getLogin_way().getGoogle(), context);
            PrefsStore.getInstance().put(tokenFile, loginTwitterKey, initBean.getLogin_way().getTwitter(), context);
            PrefsStore.getInstance().put(tokenFile, loginLineKey, initBean.getLogin_way().getLine(), context);
            PrefsStore.getInstance().put(tokenFile, loginKakaoKey, initBean.getLogin_way().getKakao(), context);
            PrefsStore.getInstance().put(tokenFile, loginNaverKey, initBean.getLogin_way().getNaver(), context);
            PrefsStore.getInstance().put(tokenFile, loginRepeaterKey, initBean.getLogin_way().getRepeater(), context);
        }
        PrefsStore.getInstance().put(tokenFile, googleLoginKey, initBean.getGoogle_key(), context);
        PrefsStore.getInstance().put(tokenFile, lineIdKey, initBean.getLine_client_id(), context);
        // Stored under the literal key "logOnKey" and read back by getLogOnKey. The last step of
        // this method compares a log-on key with "1".
        PrefsStore.getInstance().put(tokenFile, "logOnKey", initBean.getLog_on(), context);

        setRegisterNumber(context, initBean.getFlush_num());
        setRegisterInterval(context, initBean.getFlush_time());

        // getState reads this value. The whole bean is also kept as JSON, so getInitBean can
        // rebuild it later.
        PrefsStore.getInstance().put(tokenFile, stateKey, initBean.getState(), context);
        String initBeanJson = JsonUtils.toJson(initBean);
        PrefsStore.getInstance().put(tokenFile, initDataKey, initBeanJson, context);

        PrefsStore.getInstance().put(tokenFile, defrayKey, initBean.getDefray_key(), context);

        PrefsStore.getInstance().put(tokenFile, userLevelStatusKey, initBean.getUser_level_status(), context);

        PrefsStore.getInstance().put(tokenFile, kakaoKey, initBean.getKakao_key(), context);

        // These four values go to the cafe file, not the token file.
        PrefsStore.getInstance().put(cafeFile, openKeyKey, initBean.getOpen(), context);
        PrefsStore.getInstance().put(cafeFile, popTimesKey, initBean.getPop_times(), context);
        PrefsStore.getInstance().put(cafeFile, cafeUrlKey, initBean.getCafe_url(), context);
        PrefsStore.getInstance().put(cafeFile, servicesUrlKey, initBean.getServices_url(), context);
        // Both the raw area and the possibly SIM-derived area are saved; see saveSdkInitArea for
        // the "GL" case.
        setServerArea(context, initBean.getArea());
        saveSdkInitArea(context, initBean.getArea());
        PrefsStore.getInstance().put(tokenFile, naverLoginIdKey, initBean.getGame_naver_client_id(), context);
        PrefsStore.getInstance().put(tokenFile, naverLoginSecretKey, initBean.getGame_naver_client_secret(), context);

        PrefsStore.getInstance().put(tokenFile, windowAlertStatusKey, initBean.getWindow_alert(), context);
        // The uid is also written to a file named info_uid under northwind/data/<package>, which
        // getDeviceUid reads when the preference is empty.
        FileHelper.writeFile(context, initBean.getUid().getBytes(), "northwind/data/" + context.getPackageName(), "info_uid");
        // Debug mode is on only when the log-on key from the SDK's token logic equals "1".
        // TextUtils.equals is null-safe, so a missing key turns debug off.
        ConfigManager.CONFIG_MANAGER.setDebug(TextUtils.equals(FenlaDexSdk.GAME_SDK.getTokenLogic().
                getLogOnKey(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext()), "1"));
    }

    /**
     * Prefers the stored uid. When it is null or empty, this reads info_uid under FileHelper's
     * storage path, decoding with the default charset, the same one getBytes used when writing. If
     * the file read yields null, the original empty or null value is returned.
     */
    public String getDeviceUid(Context context) {
        String data = PrefsStore.getInstance().getString(tokenFile, deviceUidKey, context);
        if (TextUtils.isEmpty(data)) {
            String path = FileHelper.getStoragePath() + File.separator + "northwind/data/" + context.getPackageName() + "/info_uid";
            byte[] bytes = FileHelper.readFile(context, path);

            if (bytes != null) {
                return new String(bytes);
            }
        }

        return data;
    }

    // 1: PurchasingActivity opens web pay in the browser instead of its own page.
    public int getWebModel(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, "web_model", context);
    }

    // 1: the auto-login screen shows its cancel button.
    public int getAutoLoginCancelFlag(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, "auto_login_cancel", context);
    }

    public int getWindowAlertStatus(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, windowAlertStatusKey, context);
    }

    public void setEmail(Context context, String email) {
        PrefsStore.getInstance().put(tokenFile, emailKey, email, context);
    }

    /**
     * Returns "" when the PrefsStore singleton is null instead of failing. getCurrencyCode and
     * getAccountType guard the same way, returning "" and 0.
     */
    public String getEmail(Context context) {
        if (PrefsStore.getInstance() == null) {
            return "";
        }
        return PrefsStore.getInstance().getString(tokenFile, emailKey, context);
    }

    public void setUserId(Context context, String userId) {
        PrefsStore.getInstance().put(tokenFile, userIdKey, userId, context);
    }

    public String getUserId(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, userIdKey, context);
    }

    public void setIp(Context context, String ip) {
        PrefsStore.getInstance().put(tokenFile, ipKey, ip, context);
    }

    public String getIp(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, ipKey, context);
    }

    public void setTimeZone(Context context, String timezone) {
        PrefsStore.getInstance().put(tokenFile, timeZoneKey, timezone, context);
    }

    public String getTimeZone(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, timeZoneKey, context);
    }

    public void setUuid(Context context, String uuid) {
        PrefsStore.getInstance().put(tokenFile, userUuidKey, uuid, context);
    }

    public String getUuid(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, userUuidKey, context);
    }

    public void setLoginToken(Context context, String loginToken) {
        PrefsStore.getInstance().put(tokenFile, loginTokenKey, loginToken, context);
    }

    public String getLoginToken(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, loginTokenKey, context);
    }

    /**
     * Called by setIsUsAndDetectRegion before the region lookup starts.
     */
    public void setIsUs(Context context, int isUs) {
        PrefsStore.getInstance().put(tokenFile, isUsKey, isUs, context);
    }

    public int getIsUs(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, isUsKey, context);
    }

    public String getCurrencyCode(Context context) {
        if (PrefsStore.getInstance() == null) {
            return "";
        }
        return PrefsStore.getInstance().getString(tokenFile, currencyCodeKey, context);
    }

    public int getAccountType(Context context) {
        if (PrefsStore.getInstance() == null) {
            return 0;
        }
        return PrefsStore.getInstance().getInt(tokenFile, accountTypeKey, context);
    }

    public String getUsername(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, usernameKey, context);
    }

    /**
     * A null bean is ignored, so the previously stored list stays.
     */
    public void saveBindList(BindListBean bindListBean, Context context) {
        if (bindListBean == null) {
            return;
        }
        String bindListJson = JsonUtils.toJson(bindListBean);
        PrefsStore.getInstance().put(tokenFile, bindListKey, bindListJson, context);
    }

    /**
     * Never returns null. A null context, missing JSON or a null parse result all give a new empty
     * BindListBean.
     */
    public BindListBean getBindList(Context context) {
        if (context == null) {
            return new BindListBean();
        }

        String bindListJson = PrefsStore.getInstance().getString(tokenFile, bindListKey, context);
        BindListBean bindListBean = null;
        if (!TextUtils.isEmpty(bindListJson)) {
            bindListBean = (BindListBean) JsonUtils.fromJson(bindListJson);
        }
        if (bindListBean == null) {
            bindListBean = new BindListBean();
        }
        return bindListBean;
    }

    /**
     * Writes any key into the token file. clearLoginState uses it to blank the currency code.
     */
    public void setPrefString(Context context, String key, String value) {
        PrefsStore.getInstance().put(tokenFile, key, value, context);
    }

    /**
     * Replaces only the JSON snapshot. The individual keys written by saveInitResponse are left as
     * they were.
     */
    public void saveInitBean(InitBean initBean, Context context) {
        if (initBean == null) {
            return;
        }
        String initBeanJson = JsonUtils.toJson(initBean);
        PrefsStore.getInstance().put(tokenFile, initDataKey, initBeanJson, context);
    }

    /**
     * Like getBindList, it never returns null: a null context, empty JSON or a null parse result
     * yield a fresh InitBean.
     */
    public InitBean getInitBean(Context context) {
        if (context == null) {
            return new InitBean();
        }
        String initBeanJson = PrefsStore.getInstance().getString(tokenFile, initDataKey, context);
        InitBean initBean = null;
        if (!TextUtils.isEmpty(initBeanJson)) {
            initBean = (InitBean) JsonUtils.fromJson(initBeanJson);
        }
        if (initBean == null) {
            initBean = new InitBean();
        }
        return initBean;
    }

    /**
     * Copies the login reply into the token file, then starts the GBP region lookup, marks the SDK
     * as logged in, and fires the registration event and ad loads. loginBean must be non-null.
     */
    public void saveLoginBean(Context context, String loginToken, LoginBean loginBean) {
        PrefsStore.getInstance().put(tokenFile, loginTokenKey, loginToken, context);
        PrefsStore.getInstance().put(tokenFile, testDevicesKey, loginBean.getTest_devices(), context);
        PrefsStore.getInstance().put(tokenFile, usernameKey, loginBean.getUsername(), context);
        PrefsStore.getInstance().put(tokenFile, accountTypeKey, loginBean.getAccount_type(), context);
        PrefsStore.getInstance().put(tokenFile, "init_status_key", loginBean.getInit_status(), context);
        PrefsStore.getInstance().put(tokenFile, currencyCodeKey, loginBean.getCurrency(), context);

        setUuid(context, loginBean.getUuid());
        setIp(context, loginBean.getIp());
        setTimeZone(context, loginBean.getTimezone());
        setUserId(context, loginBean.getUser_uid());
        setLoginCode(context, loginBean.getLogin_code());
        // A null ad config is still written, as the JSON text null.
        setAdConfig(context, loginBean.getAd_config());

        setOfficialOpen(context, loginBean.getOfficial_open());
        setOfficialWebUrl(context, loginBean.getOfficial_web_url());
        setServiceUrl(context, loginBean.getC_url());
        PrefsStore.getInstance().put(tokenFile, "float_open", loginBean.getC_open(), context);

        // The region is filled in asynchronously; see setIsUsAndDetectRegion.
        setIsUsAndDetectRegion(context, loginBean.getIs_us());
        // Marks the SDK as logged in before the registration event and ad loads below.
        FenlaDexSdk.GAME_SDK.setLogin(true);
        // on login success && new_user == 1
        if (loginBean.getNew_user() == 1) {
            FenlaDexEvent.SPEVENT.afCompleteRegistration("SUCCESS");
        }

        // Ads are preloaded only for non-empty unit ids, and a null ad config skips both loads.
        if (loginBean.getAd_config() != null) {
            if (!TextUtils.isEmpty(loginBean.getAd_config().getRewarded())) {
                FenlaDexAds.getInstance().loadRewardedAd(context, loginBean.getAd_config().getRewarded());
            }

            if (!TextUtils.isEmpty(loginBean.getAd_config().getInterstitial())) {
                FenlaDexAds.getInstance().loadInterstitialAd(context, loginBean.getAd_config().getInterstitial());
            }
        }
    }

    /**
     * Despite the parameter name, any string is stored under the given key in the token file.
     */
    public void saveValueByKey(Context context, String fcmToken, String key) {
        PrefsStore.getInstance().put(tokenFile, key, fcmToken, context);
    }

    /**
     * Entries in the Facebook file are keyed by the caller's uid string, and each value is the
     * caller's JSON text.
     */
    public void saveFacebookLoginData(Context context, String keyStringUid, String facebookLoginMapJson) {
        PrefsStore.getInstance().put(facebookLoginTokenFile, keyStringUid, facebookLoginMapJson, context);
    }

    public void clearFacebookLoginData(Context context) {
        PrefsStore.getInstance().clear(facebookLoginTokenFile, context);
    }

    /**
     * Returns every entry of the Facebook file, not just one user's entry.
     */
    public Map<String, Object> getFacebookLoginData(Context context) {
        return PrefsStore.getInstance().getAll(facebookLoginTokenFile, context);
    }

    public String getFacebookBsToken(Context context) {
        return PrefsStore.getInstance().getString(facebookLoginTokenFile, facebookBsTokenKey, context);
    }

    /**
     * Blanks only the login token and currency code, writing empty strings rather than removing
     * the keys. The access token, user id and the other values remain.
     */
    public void clearLoginState(Context context) {
        setLoginToken(context, "");
        setPrefString(context, currencyCodeKey, "");
    }

    /**
     * Writes an empty string, so getAccessToken afterwards returns "" rather than a missing value.
     */
    public void clearAccessToken(Context context) {
        PrefsStore.getInstance().put(tokenFile, accessTokenKey, "", context);
    }

    public String getTestDevices(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, testDevicesKey, context);
    }

    /**
     * Same lookup as getPrefString: any key, read from the token file.
     */
    public String getPrefValue(Context context, String uid_key) {
        return PrefsStore.getInstance().getString(tokenFile, uid_key, context);
    }

    public String getPrefString(Context context, String key) {
        return PrefsStore.getInstance().getString(tokenFile, key, context);
    }

    public String getGoogleLoginKey(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, googleLoginKey, context);
    }

    public String getLineClientId(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, lineIdKey, context);
    }

    public String getLogOnKey(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "logOnKey", context);
    }

    public String getNaverLoginId(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, naverLoginIdKey, context);
    }

    public String getNaverLoginSecret(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, naverLoginSecretKey, context);
    }

    /**
     * Stored as a boolean in the token file; isEmulatorLimit reads it back.
     */
    public void setEmulatorLimit(Context context, boolean emulatorLimit) {
        PrefsStore.getInstance().put(tokenFile, emulatorLimitKey, emulatorLimit, context);
    }

    public boolean isEmulatorLimit(Context context) {
        return PrefsStore.getInstance().getBoolean(tokenFile, emulatorLimitKey, context);

    }
}
