/*
 * Holds the data returned for a signed-in account: identity and token strings, several int fields,
 * regional values, and two nested objects. These are BindListBean for bind_list and the inner
 * AdConfigBean for ad_config. Every member is a getter or setter that stores or returns the value
 * unchanged, so any parsing, such as splitting test_devices, is left to callers. LoginBean,
 * BindListBean and AdConfigBean all implement Serializable and hold only primitives, Strings and
 * those types, so an entire login result can be Java-serialized in one piece.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {


    /**
     * uuid : YOUR_UUID
     * username : sample-user
     * new_user : 1
     * account_type : 5
     * login_token : YOUR_LOGIN_TOKEN
     * bind_code : YOUR_BIND_CODE
     * login_code : YOUR_LOGIN_CODE
     * self_code : YOUR_SELF_CODE
     * score : 0
     * bind_list : {"facebook":0,"google":0,"twitter":0,"line":0,"apple":0,"email":0,"naver":0,"tourist":0}
     * init_status : 0
     * official_open : 0
     * official_web_url :
     * c_url :
     * c_open : 0
     * ip : 203.0.113.10
     * timezone : Asia/Shanghai
     * currency : CNY
     * test_devices : DEVICE_ID_1,DEVICE_ID_2,DEVICE_ID_3
     * is_us : 0
     * ad_config : {"banner":"YOUR_BANNER_ID","interstitial":"YOUR_INTERSTITIAL_ID","rewarded":"","rewarded_interstitial":"YOUR_REWARDED_INTERSTITIAL_ID","native_advance":"YOUR_NATIVE_ADVANCE_ID","app_open":"YOUR_APP_OPEN_ID"}
     * user_uid : YOUR_USER_UID
     */

    private String uuid;
    private String username;
    /**
     * new_user, account_type, score, init_status, c_open and is_us are raw ints. No constant or
     * enum here gives meaning to a value such as the sample's account_type 5.
     */
    private int new_user;
    private int account_type;
    /**
     * login_token, bind_code, login_code and self_code are separate Strings with no link kept
     * between them; setting one never changes another.
     */
    private String login_token;
    private String bind_code;
    private String login_code;
    private String self_code;
    private int score;
    /**
     * Null until setBind_list is called. getBind_list() returns this same object, so edits made
     * through it change this LoginBean's data.
     */
    private BindListBean bind_list;
    private int init_status;
    /**
     * Typed String while the similar c_open is an int, even though both sample values are 0, so
     * compare it as text.
     */
    private String official_open;
    private String official_web_url;
    private String c_url;
    private int c_open;
    /**
     * Stored as the text received, with no parsing or format check.
     */
    private String ip;
    /**
     * Held as a zone ID string such as the sample's Asia/Shanghai; converting it to a time zone
     * object is up to the reader.
     */
    private String timezone;
    private String currency;
    /**
     * A single comma-separated String, not a list. For the sample
     * DEVICE_ID_1,DEVICE_ID_2,DEVICE_ID_3, splitting on commas gives three IDs; nothing here trims
     * or splits it.
     */
    private String test_devices;
    private int is_us;
    /**
     * Null until set, like bind_list, so callers should check it before calling its getters.
     */
    private AdConfigBean ad_config;
    private String user_uid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getNew_user() {
        return new_user;
    }

    public void setNew_user(int new_user) {
        this.new_user = new_user;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getBind_code() {
        return bind_code;
    }

    public void setBind_code(String bind_code) {
        this.bind_code = bind_code;
    }

    public String getLogin_code() {
        return login_code;
    }

    public void setLogin_code(String login_code) {
        this.login_code = login_code;
    }

    public String getSelf_code() {
        return self_code;
    }

    public void setSelf_code(String self_code) {
        this.self_code = self_code;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public BindListBean getBind_list() {
        return bind_list;
    }

    public void setBind_list(BindListBean bind_list) {
        this.bind_list = bind_list;
    }

    public int getInit_status() {
        return init_status;
    }

    public void setInit_status(int init_status) {
        this.init_status = init_status;
    }

    public String getOfficial_open() {
        return official_open;
    }

    public void setOfficial_open(String official_open) {
        this.official_open = official_open;
    }

    public String getOfficial_web_url() {
        return official_web_url;
    }

    public void setOfficial_web_url(String official_web_url) {
        this.official_web_url = official_web_url;
    }

    public String getC_url() {
        return c_url;
    }

    public void setC_url(String c_url) {
        this.c_url = c_url;
    }

    public int getC_open() {
        return c_open;
    }

    public void setC_open(int c_open) {
        this.c_open = c_open;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTest_devices() {
        return test_devices;
    }

    public void setTest_devices(String test_devices) {
        this.test_devices = test_devices;
    }

    public int getIs_us() {
        return is_us;
    }

    public void setIs_us(int is_us) {
        this.is_us = is_us;
    }

    public AdConfigBean getAd_config() {
        return ad_config;
    }

    public void setAd_config(AdConfigBean ad_config) {
        this.ad_config = ad_config;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }



    /**
     * Six independent Strings keyed like the ad_config object in the sample. The sample leaves
     * rewarded blank while the others have values, so each one needs its own empty check rather
     * than assuming all are filled together.
     */
    public static class AdConfigBean implements Serializable {
        /**
         * banner : YOUR_BANNER_ID
         * interstitial : YOUR_INTERSTITIAL_ID
         * rewarded :
         * rewarded_interstitial : YOUR_REWARDED_INTERSTITIAL_ID
         * native_advance : YOUR_NATIVE_ADVANCE_ID
         * app_open : YOUR_APP_OPEN_ID
         */

        private String banner;
        /**
         * Every field is null on construction and is returned exactly as stored.
         */
        private String interstitial;
        private String rewarded;
        private String rewarded_interstitial;
        private String native_advance;
        private String app_open;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(String interstitial) {
            this.interstitial = interstitial;
        }

        public String getRewarded() {
            return rewarded;
        }

        public void setRewarded(String rewarded) {
            this.rewarded = rewarded;
        }

        public String getRewarded_interstitial() {
            return rewarded_interstitial;
        }

        public void setRewarded_interstitial(String rewarded_interstitial) {
            this.rewarded_interstitial = rewarded_interstitial;
        }

        public String getNative_advance() {
            return native_advance;
        }

        public void setNative_advance(String native_advance) {
            this.native_advance = native_advance;
        }

        public String getApp_open() {
            return app_open;
        }

        public void setApp_open(String app_open) {
            this.app_open = app_open;
        }
    }

}
