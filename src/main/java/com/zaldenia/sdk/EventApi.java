/*
 * Retrofit declaration: commitData posts one event as JSON to event/commit and emits the server's
 * Bean reply as an RxJava Observable.
 */
package com.zaldenia.sdk;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.common.http.Bean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Event reporting: posts one event as the JSON body.
 */
public interface EventApi {

    @POST("event/commit")
    Observable<Bean<Object>> commitData(@Body JsonObject json);
}
