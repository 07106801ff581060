/*
 * Turns an API interface into a Retrofit implementation. Every API made here shares one
 * OkHttpClient, so its RequestInterceptor sees every request.
 */
package com.zaldenia.sdk.common.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit APIs: JSON through Gson, calls as RxJava 1 Observables (BasePresenter runs
 * them on the io scheduler and reports on the main thread).
 */
public enum HttpClientTools {
    HTTP_CLIENT_TOOLS;

    private OkHttpClient client;

    public <T> T createJsonApi(String baseUrl, Class<T> api) {
        // The client is built on the first call and then reused, while a new Retrofit is built on
        // every call, so APIs with different base URLs share connections.
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();
        }
        // Retrofit needs the base to end in "/"; the meta-data value has none.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(HttpConfig.HttpConfig.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(api);
    }
}
