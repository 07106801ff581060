/*
 * Carries the start-up configuration the SDK receives as a flat set of fields named after the keys
 * in the sample below, plus a nested LoginWayBean for the login_way object. Every member is a
 * plain getter or setter pair, so values pass through unchanged and no field is checked or
 * derived. InitBean and LoginWayBean both implement Serializable, and every field is a primitive,
 * a String or a LoginWayBean. A whole instance, nested object included, can therefore go through
 * Java serialization in one piece.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;

/**
 * Has only the implicit no-argument constructor, so every field starts at its Java default except
 * fb_open and default_pay.
 */
public class InitBean implements Serializable {

    /**
     * uid : YOUR_UID
     * open : 0
     * window_alert : 0
     * version_pay : 0
     * flush_time : 30
     * flush_num : 100
     * log_on : 1
     * area : ASIA_PAC
     * status : 1
     * defray_key : YOUR_DEFRAY_KEY
     * appsflyer_key : YOUR_APPSFLYER_KEY
     * fb_open : 0
     * facebook_app_id : YOUR_FACEBOOK_APP_ID
     * force_update : 1
     * download_link : urlurl
     * event_status : 1
     * firebase_id : YOUR_FIREBASE_ID
     * google_key : YOUR_GOOGLE_KEY
     * game_naver_client_id :
     * game_naver_client_secret :
     * kakao_key : YOUR_KAKAO_KEY
     * line_client_id : YOUR_LINE_CLIENT_ID
     * score_app_status : 1
     * score_app_url :
     * active_notice_status : 0
     * active_notice_url :
     * state : 1
     * pop_times : 1
     * notice_sub_url :
     * notice_tab : 0
     * notice_content : sjklffffffffffffffffffffl
     * notice_url : http://notice.example/message/new?game=nu&platform=0&type=android
     * game_version : 1.0.0
     * login_way : {"facebook":0,"google":0,"kakao":0,"line":0,"naver":0,"repeater":0,"tourist":0,"twitter":0}
     * access_token :
     * services_account :
     * services_url : http://services.example:8080
     * user_level_status : 0
     * cafe_url :
     */

    private String uid;
    /**
     * The int fields hold the numbers exactly as received. Nothing here maps a value to a meaning,
     * so what 0 or 1 selects is decided by whatever code reads them.
     */
    private int open;
    private int window_alert;
    private int version_pay;
    /**
     * flush_time and flush_num are independent ints with no range check. Zero or negative numbers
     * are stored as given, just like the sample's 30 and 100.
     */
    private int flush_time;
    private int flush_num;
    /**
     * Typed String although the sample value is the bare number 1, so callers must compare it as
     * text, for example "1".equals(getLog_on()), not as an int. It is null until set.
     */
    private String log_on;
    /**
     * Free text such as the sample's ASIA_PAC; no enum or check limits the values.
     */
    private String area;
    private int status;
    private String defray_key;
    private String appsflyer_key;
    /**
     * Starts at 1, unlike the other ints which start at 0, so an instance that never has this
     * value set reports 1 from getFb_open().
     */
    private int fb_open = 1;
    private String facebook_app_id;
    private int force_update;
    /**
     * Kept as a plain String with no URL parsing, so a malformed link is stored and returned
     * unchanged.
     */
    private String download_link;
    private int event_status;
    private String firebase_id;
    private String google_key;
    /**
     * Null until set. The sample gives these keys no value, so callers that need them should check
     * for emptiness as well as null.
     */
    private String game_naver_client_id;
    private String game_naver_client_secret;
    private String kakao_key;
    private String line_client_id;
    private int score_app_status;
    private String score_app_url;
    private int active_notice_status;
    private String active_notice_url;
    private int state;
    private int pop_times;
    private String notice_sub_url;
    /**
     * Typed String even though the sample value is the number 0, so comparisons must be done on
     * text.
     */
    private String notice_tab;
    private String notice_content;
    private String notice_url;
    private String game_version;
    /**
     * A nested object rather than a map. It is null until setLogin_way is called, so check the
     * result of getLogin_way() for null before reading any of its eight ints.
     */
    private LoginWayBean login_way;
    private String access_token;
    private String services_account;
    private String services_url;
    private int user_level_status;
    private String cafe_url;
    /**
     * Not in the Javadoc sample. Like fb_open it starts at 1 rather than 0, so an instance that
     * never receives it reports 1.
     */
    private int default_pay =1;
    /**
     * Also absent from the sample. It is a separate String from notice_content, notice_url and
     * notice_sub_url, and each one is held and returned independently.
     */
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Returns 1 on a fresh instance because of the field initializer, not 0.
     */
    public int getDefault_pay() {
        return default_pay;
    }

    public void setDefault_pay(int default_pay) {
        this.default_pay = default_pay;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getWindow_alert() {
        return window_alert;
    }

    public void setWindow_alert(int window_alert) {
        this.window_alert = window_alert;
    }

    public int getVersion_pay() {
        return version_pay;
    }

    public void setVersion_pay(int version_pay) {
        this.version_pay = version_pay;
    }

    public int getFlush_time() {
        return flush_time;
    }

    public void setFlush_time(int flush_time) {
        this.flush_time = flush_time;
    }

    public int getFlush_num() {
        return flush_num;
    }

    public void setFlush_num(int flush_num) {
        this.flush_num = flush_num;
    }

    /**
     * Returns the raw text, possibly null; nothing here converts it to a number.
     */
    public String getLog_on() {
        return log_on;
    }

    public void setLog_on(String log_on) {
        this.log_on = log_on;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDefray_key() {
        return defray_key;
    }

    public void setDefray_key(String defray_key) {
        this.defray_key = defray_key;
    }

    public String getAppsflyer_key() {
        return appsflyer_key;
    }

    public void setAppsflyer_key(String appsflyer_key) {
        this.appsflyer_key = appsflyer_key;
    }

    /**
     * Returns 1 on a fresh instance because of the field initializer.
     */
    public int getFb_open() {
        return fb_open;
    }

    public void setFb_open(int fb_open) {
        this.fb_open = fb_open;
    }

    public String getFacebook_app_id() {
        return facebook_app_id;
    }

    public void setFacebook_app_id(String facebook_app_id) {
        this.facebook_app_id = facebook_app_id;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public int getEvent_status() {
        return event_status;
    }

    public void setEvent_status(int event_status) {
        this.event_status = event_status;
    }

    public String getFirebase_id() {
        return firebase_id;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }

    public String getGoogle_key() {
        return google_key;
    }

    public void setGoogle_key(String google_key) {
        this.google_key = google_key;
    }

    public String getGame_naver_client_id() {
        return game_naver_client_id;
    }

    public void setGame_naver_client_id(String game_naver_client_id) {
        this.game_naver_client_id = game_naver_client_id;
    }

    public String getGame_naver_client_secret() {
        return game_naver_client_secret;
    }

    public void setGame_naver_client_secret(String game_naver_client_secret) {
        this.game_naver_client_secret = game_naver_client_secret;
    }

    public String getKakao_key() {
        return kakao_key;
    }

    public void setKakao_key(String kakao_key) {
        this.kakao_key = kakao_key;
    }

    public String getLine_client_id() {
        return line_client_id;
    }

    public void setLine_client_id(String line_client_id) {
        this.line_client_id = line_client_id;
    }

    public int getScore_app_status() {
        return score_app_status;
    }

    public void setScore_app_status(int score_app_status) {
        this.score_app_status = score_app_status;
    }

    public String getScore_app_url() {
        return score_app_url;
    }

    public void setScore_app_url(String score_app_url) {
        this.score_app_url = score_app_url;
    }

    public int getActive_notice_status() {
        return active_notice_status;
    }

    public void setActive_notice_status(int active_notice_status) {
        this.active_notice_status = active_notice_status;
    }

    public String getActive_notice_url() {
        return active_notice_url;
    }

    public void setActive_notice_url(String active_notice_url) {
        this.active_notice_url = active_notice_url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPop_times() {
        return pop_times;
    }

    public void setPop_times(int pop_times) {
        this.pop_times = pop_times;
    }

    public String getNotice_sub_url() {
        return notice_sub_url;
    }

    public void setNotice_sub_url(String notice_sub_url) {
        this.notice_sub_url = notice_sub_url;
    }

    public String getNotice_tab() {
        return notice_tab;
    }

    public void setNotice_tab(String notice_tab) {
        this.notice_tab = notice_tab;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public String getGame_version() {
        return game_version;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made through its setters show up in
     * this InitBean too.
     */
    public LoginWayBean getLogin_way() {
        return login_way;
    }

    /**
     * Keeps the given reference and accepts null, which makes getLogin_way() return null again.
     */
    public void setLogin_way(LoginWayBean login_way) {
        this.login_way = login_way;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getServices_account() {
        return services_account;
    }

    public void setServices_account(String services_account) {
        this.services_account = services_account;
    }

    public String getServices_url() {
        return services_url;
    }

    public void setServices_url(String services_url) {
        this.services_url = services_url;
    }

    public int getUser_level_status() {
        return user_level_status;
    }

    public void setUser_level_status(int user_level_status) {
        this.user_level_status = user_level_status;
    }

    public String getCafe_url() {
        return cafe_url;
    }

    public void setCafe_url(String cafe_url) {
        this.cafe_url = cafe_url;
    }

    /**
     * Keeps one int per login type, keyed like the login_way object in the sample. Its key set
     * differs from BindListBean: it has kakao and repeater but no apple or email, so the two
     * classes are not interchangeable even though both hold eight ints.
     */
    public static class LoginWayBean implements Serializable {
        /**
         * facebook : 0
         * google : 0
         * kakao : 0
         * line : 0
         * naver : 0
         * repeater : 0
         * tourist : 0
         * twitter : 0
         */

        private int facebook;
        /**
         * Each of the eight ints starts at 0, matching the sample, and is stored as given with no
         * range check.
         */
        private int google;
        private int kakao;
        private int line;
        private int naver;
        private int repeater;
        private int tourist;
        private int twitter;

        public int getFacebook() {
            return facebook;
        }

        public void setFacebook(int facebook) {
            this.facebook = facebook;
        }

        public int getGoogle() {
            return google;
        }

        public void setGoogle(int google) {
            this.google = google;
        }

        public int getKakao() {
            return kakao;
        }

        public void setKakao(int kakao) {
            this.kakao = kakao;
        }

        public int getLine() {
            return line;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public int getNaver() {
            return naver;
        }

        public void setNaver(int naver) {
            this.naver = naver;
        }

        public int getRepeater() {
            return repeater;
        }

        public void setRepeater(int repeater) {
            this.repeater = repeater;
        }

        public int getTourist() {
            return tourist;
        }

        public void setTourist(int tourist) {
            this.tourist = tourist;
        }

        public int getTwitter() {
            return twitter;
        }

        public void setTwitter(int twitter) {
            this.twitter = twitter;
        }
    }
}
