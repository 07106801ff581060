/*
 * Persists SDK session, login and configuration values in named preference files through the
 * PrefsStore singleton and reads them back, with keys held in instance fields or written as inline
 * literals. Most values go into tokenFile, pop-up and cafe data into cafeFile, register counters
 * into registerFile, and Facebook login entries into facebookLoginFile. saveInitBean and
 * saveLoginBean split the server's init and login responses into individual keys, while
 * getInitData, getBindList and getAdConfig rebuild objects from stored JSON. A getter only sees
 * what a setter or save method wrote under the same file and key, so renaming a key on one side
 * breaks the other.
 */
package app.sdk.store;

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

import location.CountryLookup;
import support.FileStore;
import support.JsonUtil;
import support.PrefsStore;
import support.RegisterKeyHolder;

import java.io.File;
import java.util.Map;

public class SdkSettings {

    /**
     * These keys are static, unlike the instance keys below; facebookBsTokenKey is read from
     * facebookLoginFile by getFacebookBsToken.
     */
    public static String facebookTokenKey = "facebook_token_key";
    public static String facebookUserIdKey = "facebook_userid_key";
    public static String facebookBsTokenKey = "facebook_bs_token_key";
    /**
     * Name of the main preference file that holds most keys. The key fields are public and mostly
     * non-final, so reassigning one on an instance changes where that instance reads and writes.
     */
    public String tokenFile = "token_file";
    public String accessTokenKey = "access_token_key";
    public String loginToken = "login_token";
    public String userUuid = "useruuid_key";
    public String ip = "ip_key";
    public String timeZone = "time_zone";
    public String userId = "user_id";
    public String deviceUid = "device_uid";
    public String accountType = "account_type";
    public String currencyCode = "currency_code";
    public String username = "username_key";
    public String email = "email_key";
    public String bindList = "bind_list_key";
    public String accessTokenType = "access_token_type_key";
    public String initData = "initdata_key";
    public String fcmToken = "fcmToken_key";
    public String loginFacebook = "login_facebook_key";
    public String loginTourist = "login_tourist_key";
    public String loginTwitter = "login_twitter_key";
    public String loginLine = "login_line_key";

    public String loginKakao = "login_kakao_key";
    public String loginNaver = "login_naver_key";

    public String loginRepeater = "login_repeater_key";
    public String sdkInitArea = "sdk_init_area";//sdk初始化地区
    public String serverArea = "server_area";//服务区域
    public String state = "state_key";
    public String defray = "defray_key";
    public String shareLink = "share_link";
    public String registerDay = "register_day";
    public String registerInterval = "register_interval";
    /**
     * registerFile holds registerInterval, registerLastTime and registerNumber; the register day
     * is stored under the key from RegisterKeyHolder, not under the registerDay field.
     */
    public String registerFile = "register_file";
    public String registerLastTime = "register_lastTime";
    public String registerNumber = "register_number";
    public String userLevelStatus = "user_level_status";
    public String windowAlertStatus = "window_alert_status";
    public String currencyDetail = "currency_detail";
    public String testDevices = "test_devices_key";

    public String isUs = "is_us";
    public String gbpRegion = "gbp_region";
    public String googleLogin = "google_login_key";
    public String loginGoogle = "login_google_key";
    public String lineId = "line_id_key";
    /**
     * Kept in its own file so clearFacebookLogin can wipe every Facebook entry without touching
     * tokenFile.
     */
    public String facebookLoginFile = "facebook_lg_tk_file";
    /**
     * cafeFile holds openKey, popTimes, popTimesOld, cafeUrl, servicesUrl and dateTime.
     */
    public String cafeFile = "cafefile";
    public String openKey = "openkey";
    public String popTimes = "pop_times";
    public String cafeUrl = "cafe_url";
    public String popTimesOld = "pop_times_old";
    public String dateTime = "date_time";

    public String servicesUrl = "services_url";

    public String kakaoKey = "kakao_key";
    public String naverLoginId = "naver_login_id";
    public String naverLoginSecret = "naver_login_secret";

    /**
     * These four keys are final, unlike the other instance keys.
     */
    public final String notifyEmailStatus = "notify_email_status";
    public final String notifyEmailAllow = "notify_email_allow";
    public final String adConfig = "ad_config";
    public final String emulatorLimit = "emulator_limit";

    /**
     * Uses the literal key "jump_key", which setJump must write with the same spelling.
     */
    public int getJump(Context context) { return PrefsStore.getInstance().getInt(tokenFile, "jump_key", context); }

    public String getKakaoKey(Context context) {
        return PrefsStore.getInstance().readString(tokenFile, kakaoKey, context);
    }

    /**
     * Literal key that saveInitBean fills from the init response's log_on field.
     */
    public String getLogOn(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "logOnKey", context);
    }

    public String getLoginCode(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "login_code", context);
    }

    /**
     * Login-way flags are written only by saveInitBean, and only when the init response carries a
     * login_way object.
     */
    public int getLoginFacebook(Context context) { return PrefsStore.getInstance().getInt(tokenFile, loginFacebook, context); }

    public int getLoginGoogle(Context context) { return PrefsStore.getInstance().getInt(tokenFile, loginGoogle, context); }

    public int getLoginKakao(Context context) { return PrefsStore.getInstance().getInt(tokenFile, loginKakao, context); }

    public int getLoginLine(Context context) { return PrefsStore.getInstance().getInt(tokenFile, loginLine, context); }

    public int getLoginNaver(Context context) { return PrefsStore.getInstance().getInt(tokenFile, loginNaver, context); }

    public int getLoginRepeater(Context context) { return PrefsStore.getInstance().getInt(tokenFile, loginRepeater, context); }

    public String getLoginToken(Context context) { return PrefsStore.getInstance().getString(tokenFile, loginToken, context); }

    public int getLoginTourist(Context context) { return PrefsStore.getInstance().getInt(tokenFile, loginTourist, context); }

    public int getLoginTwitter(Context context) { return PrefsStore.getInstance().getInt(tokenFile, loginTwitter, context); }

    public String getNaverLoginId(Context context) {
        return PrefsStore.getInstance().readString(tokenFile, naverLoginId, context);
    }

    public String getNaverLoginSecret(Context context) {
        return PrefsStore.getInstance().readString(tokenFile, naverLoginSecret, context);
    }

    public Boolean getNotifyEmailStatus(Context context) {
        return PrefsStore.getInstance().getBoolean(tokenFile, notifyEmailStatus, context);
    }

    public String getOfficialOpen(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "official_open", context);
    }

    public String getOfficialWebUrl(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, "official_web_url", context);
    }

    public int getPopTimes(Context context) {
        // Pop counts live in cafeFile; popTimes is overwritten by each saveInitBean, while
        // popTimesOld changes only through setPopTimesOld.
        return PrefsStore.getInstance().getInt(cafeFile, popTimes, context);
    }

    public int getPopTimesOld(Context context) {
        return PrefsStore.getInstance().getInt(cafeFile, popTimesOld, context);
    }

    public long getRegisterLastTime(Context context) {
        return PrefsStore.getInstance().getLong(registerFile, registerLastTime, context);
    }

    /**
     * Stored under the key from RegisterKeyHolder.getKey(), not the registerDay field, so
     * setRegisterDay must go through the same holder.
     */
    public int getRegisterDay(Context context) {
        return PrefsStore.getInstance().getInt(registerFile, RegisterKeyHolder.getKey(), context);
    }

    /**
     * Falls back to the area from GAME_SDK when the stored value is null or empty, for example
     * before any saveInitBean has run; getServerArea returns the raw stored value without this
     * fallback.
     */
    public String getServerAreaOrDefault(Context context) {
        String area = PrefsStore.getInstance().readString(tokenFile, serverArea, context);
        if (TextUtils.isEmpty(area)) {
            area = FenlaDexSdk.GAME_SDK.getSdkArea();
        }
        return area;
    }

    public String getSdkInitArea(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, sdkInitArea, context);
    }

    public String getServerArea(Context context) { return PrefsStore.getInstance().readString(tokenFile, serverArea, context); }

    public String getServiceUrl(Context context) { return PrefsStore.getInstance().getString(tokenFile, "service_url", context); }

    /**
     * Reads any key from tokenFile; pairs with saveValue and saveCustomValue, which write there.
     */
    public String getValueForKey(Context context, String key) {
        return PrefsStore.getInstance().getString(tokenFile, key, context);
    }

    /**
     * Clears the whole facebookLoginFile, including every key written through saveFacebookValue.
     */
    public void clearFacebookLogin(Context context) {
        PrefsStore.getInstance().clear(facebookLoginFile, context);
    }

    public void setRegisterNumber(Context context, int number) {
        PrefsStore.getInstance().put(registerFile, registerNumber, number, context);
    }

    public void setDateTime(Context context, long time) {
        PrefsStore.getInstance().put(cafeFile, dateTime, time, context);
    }

    /**
     * Stored as Gson JSON; a null bean becomes the text "null", which getAdConfig turns back into
     * null.
     */
    public void setAdConfig(Context context, LoginBean.AdConfigBean adConfigBean) {
        Gson gson = new Gson();
        String adConfigVal = gson.toJson(adConfigBean);
        PrefsStore.getInstance().put(tokenFile, adConfig, adConfigVal, context);
    }

    /**
     * Splits the init response across tokenFile, cafeFile and registerFile; data and its uid must
     * be non-null because both are dereferenced. A copy of the uid also goes to a file under
     * vendorsdk/data/<package>, which getDeviceUid reads when the preference is empty.
     */
    public void saveInitBean(Context context, String access_token, InitBean data) {

        PrefsStore.getInstance().put(tokenFile, accessTokenKey, access_token, context);
        PrefsStore.getInstance().put(tokenFile, deviceUid, data.getUid(), context);

        // A missing login_way leaves the flags from an earlier init in place instead of clearing
        // them.
        if (data.getLogin_way() != null) {
            PrefsStore.getInstance().put(tokenFile, loginFacebook, data.getLogin_way().getFacebook(), context);
            PrefsStore.getInstance().put(tokenFile, loginTourist, data.getLogin_way().getTourist(), context);
            PrefsStore.getInstance().put(tokenFile, loginGoogle, data.getLogin_way().getGoogle(), context);
            PrefsStore.getInstance().put(tokenFile, loginTwitter, data.getLogin_way().getTwitter(), context);
            PrefsStore.getInstance().put(tokenFile, loginLine, data.getLogin_way().getLine(), context);

            PrefsStore.getInstance().put(tokenFile, loginKakao, data.getLogin_way().getKakao(), context);

            PrefsStore.getInstance().put(tokenFile, loginNaver, data.getLogin_way().getNaver(), context);

            PrefsStore.getInstance().put(tokenFile, loginRepeater, data.getLogin_way().getRepeater(), context);
        }

        PrefsStore.getInstance().put(tokenFile, googleLogin, data.getGoogle_key(), context);
        PrefsStore.getInstance().put(tokenFile, lineId, data.getLine_client_id(), context);
        PrefsStore.getInstance().put(tokenFile, "logOnKey", data.getLog_on(), context);
        // flush_num and flush_time go to registerFile through the setters, not to tokenFile.
        setRegisterNumber(context, data.getFlush_num());
        setRegisterInterval(context, data.getFlush_time());
        PrefsStore.getInstance().put(tokenFile, state, data.getState(), context);

        // The full bean is also kept as JSON, so getInitData can rebuild fields that have no key
        // of their own.
        String initBeanJson = JsonUtil.serialize(data);
        PrefsStore.getInstance().put(tokenFile, initData, initBeanJson, context);

        PrefsStore.getInstance().put(tokenFile, defray, data.getDefray_key(), context);

        PrefsStore.getInstance().put(tokenFile, userLevelStatus, data.getUser_level_status(), context);

        PrefsStore.getInstance().put(tokenFile, kakaoKey, data.getKakao_key(), context);

        // These four go to cafeFile; services_url here is separate from the tokenFile
        // "service_url" key that saveLoginBean writes.
        PrefsStore.getInstance().put(cafeFile, openKey, data.getOpen(), context);
        PrefsStore.getInstance().put(cafeFile, popTimes, data.getPop_times(), context);
        PrefsStore.getInstance().put(cafeFile, cafeUrl, data.getCafe_url(), context);
        PrefsStore.getInstance().put(cafeFile, servicesUrl, data.getServices_url(), context);

        // The same area goes into both keys, but setSdkInitArea rewrites "GL" to the SIM-based
        // area code, so serverArea may hold "GL" while sdkInitArea holds a region code.
        setServerArea(context, data.getArea());
        setSdkInitArea(context, data.getArea());

        PrefsStore.getInstance().put(tokenFile, naverLoginId, data.getGame_naver_client_id(), context);
        PrefsStore.getInstance().put(tokenFile, naverLoginSecret, data.getGame_naver_client_secret(), context);
        PrefsStore.getInstance().put(tokenFile, windowAlertStatus, data.getWindow_alert(), context);
        //本地写一份设备号
        FileStore.writeFile(context, data.getUid().getBytes(), "vendorsdk/data/" + context.getPackageName(),"info_uid");

        // Debug mode is on only when the log-on value from the SDK's token logic equals "1"; any
        // other value, including empty, turns it off.
        boolean debug = TextUtils.equals(FenlaDexSdk.GAME_SDK.getTokenLogic().getLogOn(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext()), "1");
        ConfigManager.CONFIG_MANAGER.setDebug(debug);
    }

    /**
     * 保存数据到sp文件
     */
    public void saveLoginBean(Context context,String token, LoginBean dialogData) {
        // Stores the login token first, then the response fields; dialogData must be non-null
        // since it is dereferenced throughout.
        PrefsStore.getInstance().put(tokenFile, loginToken, token, context);
        PrefsStore.getInstance().put(tokenFile, testDevices, dialogData.getTest_devices(), context);
        PrefsStore.getInstance().put(tokenFile, username, dialogData.getUsername(), context);
        PrefsStore.getInstance().put(tokenFile, accountType, dialogData.getAccount_type(), context);
        PrefsStore.getInstance().put(tokenFile, "init_status_key", dialogData.getInit_status(), context);
        PrefsStore.getInstance().put(tokenFile, currencyCode, dialogData.getCurrency(), context);

        // These setters run even for null fields; setAdConfig with a null config overwrites an
        // earlier one with "null".
        setUserUuid(context, dialogData.getUuid());
        setIp(context, dialogData.getIp());
        setTimeZone(context, dialogData.getTimezone());
        setUserId(context, dialogData.getUser_uid());
        setLoginCode(context, dialogData.getLogin_code());
        setAdConfig(context, dialogData.getAd_config());
        setOfficialOpen(context, dialogData.getOfficial_open());
        setOfficialWebUrl(context, dialogData.getOfficial_web_url());
        // c_url goes to the tokenFile key "service_url" read by getServiceUrl, distinct from
        // servicesUrl in cafeFile that getServicesUrlCafe reads.
        setServiceUrl(context, dialogData.getC_url());
        PrefsStore.getInstance().put(tokenFile, "float_open", dialogData.getC_open(), context);

        // Stores is_us and starts the country lookup that fills gbpRegion; only after that is the
        // SDK marked as logged in.
        this.updateRegionByCountry(context, dialogData.getIs_us());
        FenlaDexSdk.GAME_SDK.setLogin(true);

        // The registration event fires only when new_user is exactly 1.
        if (dialogData.getNew_user() == 1) {
            FenlaDexEvent.SPEVENT.afCompleteRegistration("SUCCESS");
        }

        // Each ad type is checked on its own, so a rewarded ad can preload without an interstitial
        // and the reverse; empty unit ids load nothing.
        if (dialogData.getAd_config() != null) {
            if (!TextUtils.isEmpty(dialogData.getAd_config().getRewarded())) {
                FenlaDexAds.getInstance().loadRewardedAd(context, dialogData.getAd_config().getRewarded());
            }
            if (!TextUtils.isEmpty(dialogData.getAd_config().getInterstitial())) {
                FenlaDexAds.getInstance().loadInterstitialAd(context, dialogData.getAd_config().getInterstitial());
            }
        }

    }

    public void saveFacebookValue(Context context, String key, String value) {
        PrefsStore.getInstance().put(facebookLoginFile, key, value, context);
    }

    public void setEmulatorLimit(Context context, boolean emulatorLimit) {
        PrefsStore.getInstance().put(tokenFile, this.emulatorLimit, emulatorLimit, context);
    }

    /**
     * A null list is ignored, leaving the previously stored JSON in place.
     */
    public void saveBindList(BindListBean bindList, Context context) {
        if (bindList == null) return;
        String json = JsonUtil.serialize(bindList);
        PrefsStore.getInstance().put(tokenFile, this.bindList, json, context);
    }

    /**
     * Like saveBindList, a null bean keeps the earlier initData JSON.
     */
    public void saveInitData(InitBean initBean, Context context) {
        if (initBean == null) return;
        String json = JsonUtil.serialize(initBean);
        PrefsStore.getInstance().put(tokenFile, this.initData, json, context);
    }

    public String getServicesUrlCafe(Context context) {
        return PrefsStore.getInstance().getString(cafeFile, servicesUrl, context);
    }

    public String getUuidValue(Context context, String uuid) {
        return PrefsStore.getInstance().getString(tokenFile, uuid, context);
    }

    /**
     * 清除用户相关信息
     */
    public void clearLoginData(Context context) {
        // Only the login token and currency code are blanked; username, user id, uuid and the
        // other login fields stay stored.
        PrefsStore.getInstance().put(tokenFile, this.loginToken, "", context);
        PrefsStore.getInstance().put(tokenFile, this.currencyCode, "", context);
    }

    /**
     * Saves isUs at once, then asks CountryLookup for a country; either callback stores the result
     * in gbpRegion, "" in the default case, and stops the lookup. Until a callback fires,
     * getGbpRegion returns whatever was stored before.
     */
    public final void updateRegionByCountry(Context context, int isUs) {
        this.setIsUs(context, isUs);
        final CountryLookup countryLookup = new CountryLookup();
        countryLookup.lookup(context, new CountryLookup.CountryCallback() {
            @Override
            public void onDefault() {
                setGbpRegion(context, "");
                countryLookup.stop();
            }

            @Override
            public void onCountry(String lookup) {
                setGbpRegion(context, lookup);
                countryLookup.stop();
            }
        });
    }

    public void setLastRegisterTime(Context context, long lastRegisterTime) {
        PrefsStore.getInstance().put(registerFile, registerLastTime, lastRegisterTime, context);
    }

    public void saveValue(Context context, String key, String value) {
        PrefsStore.getInstance().put(tokenFile, key, value, context);
    }

    public void setNotifyEmailStatus(Context context, boolean notifyEmailStatus) {
        PrefsStore.getInstance().put(tokenFile, this.notifyEmailStatus, notifyEmailStatus, context);
    }

    public String getShareLink(Context context) {
        return PrefsStore.getInstance().readString(tokenFile, shareLink, context);
    }

    public void clearAccessToken(Context context) {
        // Blanks the access token saveInitBean stored; the login token is cleared separately by
        // clearLoginData.
        PrefsStore.getInstance().put(tokenFile, accessTokenKey, "", context);
    }

    public void setRegisterInterval(Context context, int registerInterval) {
        PrefsStore.getInstance().put(registerFile, this.registerInterval, registerInterval, context);
    }

    public void setEmail(Context context, String email) {
        PrefsStore.getInstance().put(tokenFile, this.email, email, context);
    }

    /**
     * Same as saveValue but with the value before the key; swapping the arguments stores under the
     * wrong key.
     */
    public void saveCustomValue(Context context, String value, String custom_key) {
        PrefsStore.getInstance().put(tokenFile, custom_key, value, context);
    }

    public String getTestDevices(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, testDevices, context);
    }

    public String getAccessToken(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, accessTokenKey, context);
    }

    /**
     * Called by updateRegionByCountry with the login response's is_us before the country lookup
     * starts.
     */
    public void setIsUs(Context context, int isUs) {
        PrefsStore.getInstance().put(tokenFile, this.isUs, isUs, context);
    }

    public void setNotifyEmailAllow(Context context, String notifyEmailAllow) {
        PrefsStore.getInstance().put(tokenFile, this.notifyEmailAllow, notifyEmailAllow, context);
    }

    public int getUserLevelStatus(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, userLevelStatus, context);
    }

    /**
     * Returns 0 when the PrefsStore singleton is null instead of reading; getEmail and
     * getCurrencyCode return "" in the same case.
     */
    public int getAccountType(Context context) {
        if (PrefsStore.getInstance() == null) {
            return 0;
        }
        return PrefsStore.getInstance().getInt(tokenFile, accountType, context);
    }

    public void setJump(Context context, int jump) {
        PrefsStore.getInstance().put(tokenFile, "jump_key", jump, context);
    }

    public void setFcmToken(Context context, String fcmToken_value) {
        PrefsStore.getInstance().put(tokenFile, fcmToken, fcmToken_value, context);
    }

    /**
     * Prefers the uid in tokenFile; when that is null or empty, reads the file saveInitBean wrote
     * under the storage root and decodes it with the platform charset, matching how getBytes
     * encoded it. If the file is missing as well, the empty preference value is returned.
     */
    public String getDeviceUid(Context context) {
        String deviceUid = PrefsStore.getInstance().getString(tokenFile, this.deviceUid, context);
        if (TextUtils.isEmpty(deviceUid)){
            byte[] uid = FileStore.readFile(context,FileStore.getRootDir()+File.separator+ "vendorsdk/data/" + context.getPackageName()+"/info_uid");
            if (uid != null){
                deviceUid = new String(uid);
            }
        }
        return deviceUid;
    }

    /**
     * Returns null when nothing is stored or the stored text is "null"; otherwise a new bean
     * parsed by Gson.
     */
    public LoginBean.AdConfigBean getAdConfig(Context context) {
        String json = PrefsStore.getInstance().getString(tokenFile, adConfig, context);
        Gson gson = new Gson();
        return gson.fromJson(json,LoginBean.AdConfigBean.class);
    }

    public void setPopTimesOld(Context context, int popTimesold) {
        PrefsStore.getInstance().put(cafeFile, this.popTimesOld, popTimesold, context);
    }

    /**
     * Written from the CountryLookup callbacks, with "" when the lookup falls back to its default.
     */
    public void setGbpRegion(Context context, String gbpRegion) {
        PrefsStore.getInstance().put(tokenFile, this.gbpRegion, gbpRegion, context);
    }

    public String getUserId(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, userId, context);
    }

    public String getEmail(Context context) {
        if (PrefsStore.getInstance() == null) {
            return "";
        }
        return PrefsStore.getInstance().getString(tokenFile, email, context);
    }

    public void setRegisterDay(Context context, int registerDay) {
        PrefsStore.getInstance().put(registerFile, RegisterKeyHolder.getKey(), registerDay, context);
    }

    public void setLoginCode(Context context, String loginCode) {
        PrefsStore.getInstance().put(tokenFile, "login_code", loginCode, context);
    }

    public String getIp(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, this.ip, context);
    }

    /**
     * Never returns null: a null context, an empty stored string or a null deserialization result
     * all give a new empty BindListBean.
     */
    public BindListBean getBindList(Context context) {
        BindListBean dateBean = null;
        if (context != null) {
            String json = PrefsStore.getInstance().getString(tokenFile, bindList, context);
            if (!TextUtils.isEmpty(json)) {
                dateBean = (BindListBean) JsonUtil.deserialize(json);
            }
        }
        if (dateBean == null) dateBean = new BindListBean();
        return dateBean;
    }

    public void setOfficialOpen(Context context, String officialOpen) {
        PrefsStore.getInstance().put(tokenFile, "official_open", officialOpen, context);
    }

    public String getUsername(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, this.username, context);
    }

    public long getDateTime(Context context) {
        return PrefsStore.getInstance().getLong(cafeFile, dateTime, context);
    }

    public void setOfficialWebUrl(Context context, String officialWebUrl) {
        PrefsStore.getInstance().put(tokenFile, "official_web_url", officialWebUrl, context);
    }

    public String getTimeZone(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, this.timeZone, context);
    }

    public int getOpenKey(Context context) {
        return PrefsStore.getInstance().getInt(cafeFile, openKey, context);
    }

    /**
     * "GL" is replaced by SystemUtil.getAreaCodeWithSim before saving, and every other value, null
     * included, is stored as given. Example: "GL" on a device whose SIM yields a region code
     * stores that code, while "JP" stays "JP".
     */
    public void setSdkInitArea(Context context, String sdkInitArea) {
        if ("GL".equals(sdkInitArea)) {
            sdkInitArea = SystemUtil.getAreaCodeWithSim(context);
            PrefsStore.getInstance().put(tokenFile, this.sdkInitArea, sdkInitArea, context);
        } else {
            PrefsStore.getInstance().put(tokenFile, this.sdkInitArea, sdkInitArea, context);
        }
    }

    public String getUserUuid(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, this.userUuid, context);
    }

    public String getCafeUrl(Context context) {
        return PrefsStore.getInstance().getString(cafeFile, cafeUrl, context);
    }

    public void setServerArea(Context context, String serverArea) {
        PrefsStore.getInstance().put(tokenFile, this.serverArea, serverArea, context);
    }

    public int getWindowAlertStatus(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, windowAlertStatus, context);
    }

    public int getRegisterNumber(Context context) {
        return PrefsStore.getInstance().getInt(registerFile, registerNumber, context);
    }

    public void setServiceUrl(Context context, String serviceUrl) {
        PrefsStore.getInstance().put(tokenFile, "service_url", serviceUrl, context);
    }

    public String getLineId(Context context) {
        return PrefsStore.getInstance().readString(tokenFile, lineId, context);
    }

    public String getCurrencyCode(Context context) {
        if (PrefsStore.getInstance() == null) {
            return "";
        }
        return PrefsStore.getInstance().getString(tokenFile, this.currencyCode, context);
    }


    public void setShareLink(Context context, String shareLinks) {
        PrefsStore.getInstance().put(tokenFile, shareLink, shareLinks, context);
    }

    /**
     * Reads through loadString rather than getString or readString; saveInitBean writes the key
     * from defray_key.
     */
    public String getDefray(Context context) {
        return PrefsStore.getInstance().loadString(tokenFile, defray, context);
    }

    public void setUserId(Context context, String userId) {
        PrefsStore.getInstance().put(tokenFile, this.userId, userId, context);
    }

    public String getNotifyEmailAllow(Context context) {
        return PrefsStore.getInstance().readString(tokenFile, notifyEmailAllow, context);
    }


    public void setIp(Context context, String ip) {
        PrefsStore.getInstance().put(tokenFile, this.ip, ip, context);
    }

    public void setTimeZone(Context context, String timeZone) {
        PrefsStore.getInstance().put(tokenFile, this.timeZone, timeZone, context);
    }

    public boolean isEmulatorLimit(Context context) {
        return PrefsStore.getInstance().getBoolean(tokenFile, emulatorLimit, context);
    }


    /**
     * Returns every entry of facebookLoginFile, including keys written by saveFacebookValue.
     */
    public Map<String, Object> getFacebookLoginMap(Context context) {
        return PrefsStore.getInstance().getAll(facebookLoginFile, context);
    }

    public void setUserUuid(Context context, String uuid) {
        PrefsStore.getInstance().put(tokenFile, this.userUuid, uuid, context);
    }

    public String getFacebookBsToken(Context context) {
        return PrefsStore.getInstance().readString(facebookLoginFile, facebookBsTokenKey, context);
    }

    public void setLoginToken(Context context, String token) {
        PrefsStore.getInstance().put(tokenFile, this.loginToken, token, context);
    }

    public String getFcmToken(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, fcmToken, context);
    }

    /**
     * Literal key that saveLoginBean fills from c_open.
     */
    public int getFloatOpen(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, "float_open", context);
    }

    public String getGoogleLogin(Context context) {
        return PrefsStore.getInstance().readString(tokenFile, googleLogin, context);
    }

    public String getGbpRegion(Context context) {
        return PrefsStore.getInstance().getString(tokenFile, gbpRegion, context);
    }

    public int getRegisterInterval(Context context) {
        return PrefsStore.getInstance().getInt(registerFile, registerInterval, context);
    }

    /**
     * Never returns null: like getBindList, missing context or JSON gives a new empty InitBean.
     */
    public InitBean getInitData(Context context) {
        InitBean dateBean = null;
        if (context != null) {
            String json = PrefsStore.getInstance().getString(tokenFile, initData, context);
            if (!TextUtils.isEmpty(json)) {
                dateBean = (InitBean) JsonUtil.deserialize(json);
            }
        }
        if (dateBean == null) dateBean = new InitBean();
        return dateBean;
    }

    /**
     * Returns 0 for a null context without touching the store; the value comes from init_status in
     * the login response.
     */
    public int getInitStatus(Context context) {
        if (context == null) return 0;
        return PrefsStore.getInstance().getInt(tokenFile, "init_status_key", context);
    }

    public int getIsUs(Context context) {
        return PrefsStore.getInstance().getInt(tokenFile, this.isUs, context);
    }

}
