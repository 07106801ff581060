/*
 * Each method builds a parameter map under a fixed name or one the caller gives, and passes it to
 * the single private track. track checks the SDK's event presenter and then sends the same map to
 * both destinations.
 */
package com.zaldenia.sdk;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's tracking events, sent to AppsFlyer as in-app events and to the SDK server through
 * EventPresenter.trackEvent with the current role. Nothing is sent before init.
 */
public enum FenlaDexEvent {
    SPEVENT;

    public void afLogin(String method) {
        track("af_login", "method", method);
    }

    public void afCompleteRegistration(String status) {
        track("af_complete_registration", "status", status);
    }

    public void afCreaterole(String status) {
        track("af_create_role", "status", status);
    }

    public void afPurchase(Activity activity, String revenue, String orderId, String contentId, String itemId, String currency) {
        // All five values are stored as given, including null ones, which HashMap accepts.
        Map<String, Object> value = new HashMap<>();
        value.put("revenue", revenue);
        value.put("order_id", orderId);
        value.put("content_id", contentId);
        value.put("item_id", itemId);
        value.put("currency", currency);
        track("af_purchase", value);
    }

    public void startPlayGame(Activity activity) {
        // The map is empty, so the event carries no parameters of its own, only the role fields
        // the SDK adds on the server side.
        track("start_play_game", new HashMap<>());
    }

    public void afTurorialCompletion(String status) {
        track("af_tutorial_completion", "status", status);
    }

    public void afSubscribe(String roleLevel) {
        track("af_subscribe", "level", roleLevel);
    }

    public void afFirstpay(String roleLevel) {
        track("af_first_pay", "level", roleLevel);
    }

    public void afDailycheck(String status) {
        track("af_daily_check", "status", status);
    }

    public void afLevelAchieved(String level) {
        track("af_level_achieved", "level", level);
    }

    public void afAchievementUnlocked(String status) {
        track("af_achievement_unlocked", "status", status);
    }

    public void gamePlayingEvent(Activity activity, String level, String eventName) {
        // The caller's eventName becomes the event name and level is its only parameter. For
        // example, ("12", "boss_start") sends boss_start with level=12.
        track(eventName, "level", level);
    }

    public void gameLoadingEvent(Activity activity, String eventName) {
        track(eventName, new HashMap<>());
    }

    /** Whether the SDK logs: the init reply's log_on is "1". */
    public boolean isLog() {
        return com.zaldenia.sdk.common.manager.ConfigManager.CONFIG_MANAGER.isDebug();
    }

    /**
     * Puts the single pair into a new map, so each event gets its own map.
     */
    private void track(String name, String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        track(name, map);
    }

    private void track(String name, Map<String, Object> value) {
        FenlaDexSdk sdk = FenlaDexSdk.GAME_SDK;
        // eventPresenter is set in FenlaDexSdk.init. Before that, both sends are skipped and the
        // event is dropped, not queued.
        if (sdk.eventPresenter != null) {
            // AppsFlyer gets the bare map, while sdk.track adds the current role's server and role
            // fields before the event goes to the server.
            AppsFlyerLib.getInstance().logEvent(sdk.getApplication(), name, value);
            sdk.track(sdk.eventPresenter, name, value);
        }
    }
}
