/*
 * Retrofit interface for the SDK's server endpoints. Each method POSTs a JSON body and returns an
 * RxJava Observable of a Bean that wraps the typed response. Paths resolve against the base URL
 * given when the client is created.
 */
package com.zaldenia.sdk;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.LoginBean;
import com.zaldenia.sdk.common.http.Bean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SdkApi {

    @POST("init/set-token")
    Observable<Bean<Object>> setToken(@Body JsonObject json);

    @POST("init/init")
    Observable<Bean<InitBean>> initSdk(@Body JsonObject json);

    @POST("user/login")
    Observable<Bean<LoginBean>> login(@Body JsonObject json);

    @POST("user/logout")
    Observable<Bean<Object>> logout(@Body JsonObject json);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segment in the base URL, unlike the other endpoints.
     */
    @POST("/user/double-login")
    Observable<Bean<Object>> doubleLogin(@Body JsonObject json);

    @POST("commission/bind-code")
    Observable<Bean<Object>> bindCode(@Body JsonObject json);

    /**
     * The pnotify checks return raw JsonObject payloads that callers must parse themselves.
     */
    @POST("pnotify/get-state")
    Observable<Bean<JsonObject>> getState(@Body JsonObject json);

    @POST("pnotify/check-google-activity")
    Observable<Bean<JsonObject>> checkGoogleActivity(@Body JsonObject json);

    @POST("pnotify/check-google-play-receipt-v3")
    Observable<Bean<JsonObject>> checkGooglePlayReceiptV3(@Body JsonObject json);

    @POST("pnotify/check-one-store")
    Observable<Bean<JsonObject>> checkOneStore(@Body JsonObject json);

    @POST("pnotify/check-samsung")
    Observable<Bean<JsonObject>> checkSamsung(@Body JsonObject json);

    @POST("pnotify/check-google-pre-register")
    Observable<Bean<Object>> checkGooglePreRegister(@Body JsonObject json);

}
