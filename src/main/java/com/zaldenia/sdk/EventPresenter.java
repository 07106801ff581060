/*
 * Sends one game event to the server. The constructor builds a JSON API client against the
 * configured server URL. trackEvent puts into one map the event name, the event value serialized
 * as a JSON string, the server and role fields, the SDK's stored identity values and the current
 * time. It then posts that map through commitData, and the inherited commonIViewResult receives
 * the call under the tag "commitData".
 */
package com.zaldenia.sdk;

import android.text.TextUtils;

import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.http.RequestParams;
import com.zaldenia.sdk.common.mvp.presenter.CommonIViewPresenter;
import com.zaldenia.sdk.common.mvp.view.IView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 事件
 */
public class EventPresenter extends CommonIViewPresenter {
    public EventApi api;
    public EventPresenter(IView iView) {
        super(iView);
        api = HttpClientTools.HTTP_CLIENT_TOOLS.createJsonApi(HttpConfig.HttpConfig.getApiServerUrl(), EventApi.class);
    }

    /**
     * 上报事件数据,空的区服和角色信息以 "no" 代替
     */
    public void trackEvent(String eventName, Map<String, Object> eventValue,String server_id,
                           String server_name,String role_name,String role_level,String role_id){
        // Without an API client the event is dropped silently, with no callback to the view.
        if(null == api){
            return;
        }

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("event_name", eventName);
        // The value map goes out as JSON text, not as a nested object: a map holding level=5 is
        // sent as the string {"level":5}.
        hashMap.put("event_value", HttpConfig.HttpConfig.getGson().toJson(eventValue));
        if (TextUtils.isEmpty(server_id)) {
            server_id = "no";
        }
        hashMap.put("server_id",server_id);
        if (TextUtils.isEmpty(server_name)) {
            server_name = "no";
        }
        hashMap.put("server_name",server_name);
        if (TextUtils.isEmpty(role_name)) {
            role_name = "no";
        }
        hashMap.put("role_name",role_name);
        if (TextUtils.isEmpty(role_level)) {
            role_level = "no";
        }
        hashMap.put("role_level",role_level);
        if (TextUtils.isEmpty(role_id)) {
            role_id = "no";
        }
        hashMap.put("role_id",role_id);
        // The identity values are read again through the token logic on every call, using the
        // application context, so each report carries the login state current at send time.
        FenlaDexSdk instance = FenlaDexSdk.GAME_SDK;
        hashMap.put("uuid",instance.getTokenLogic().getUuid(instance.getApplication().getApplicationContext()));
        hashMap.put("username",instance.getTokenLogic().getUsername(instance.getApplication().getApplicationContext()));
        hashMap.put("access_token",instance.getTokenLogic().getAccessToken(instance.getApplication().getApplicationContext()));
        // Epoch time in milliseconds, taken when the event is built, not when the server receives
        // it.
        hashMap.put("time",System.currentTimeMillis());
        hashMap.put("login_token",instance.getTokenLogic().getLoginToken(instance.getApplication().getApplicationContext()));

        commonIViewResult(api.commitData(RequestParams.buildJsonParams(hashMap)),"commitData");
    }
}
