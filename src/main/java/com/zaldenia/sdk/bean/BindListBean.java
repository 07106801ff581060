/*
 * Holds one int per sign-in type under the same keys as the bind_list object in the LoginBean
 * sample. A login result's bind_list section is stored here and read back through plain getters,
 * with nothing validated or derived.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;

public class BindListBean implements Serializable {


    /**
     * facebook : 0
     * google : 0
     * twitter : 0
     * line : 0
     * apple : 0
     * email : 0
     * naver : 0
     * tourist : 0
     */

    private int facebook;
    /**
     * All eight ints start at 0, the same value the sample shows for every key, so an instance
     * that never has a value set reports 0.
     */
    private int google;
    private int twitter;
    private int line;
    private int apple;
    private int email;
    private int naver;
    private int tourist;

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

    public int getTwitter() {
        return twitter;
    }

    public void setTwitter(int twitter) {
        this.twitter = twitter;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getApple() {
        return apple;
    }

    public void setApple(int apple) {
        this.apple = apple;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getNaver() {
        return naver;
    }

    public void setNaver(int naver) {
        this.naver = naver;
    }

    public int getTourist() {
        return tourist;
    }

    public void setTourist(int tourist) {
        this.tourist = tourist;
    }
}
