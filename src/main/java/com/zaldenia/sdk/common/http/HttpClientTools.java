package com.zaldenia.sdk.common.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit APIs: JSON through Gson, RxJava 1 Observables that run the call on the io
 * scheduler and deliver the result on the main thread.
 */
public enum HttpClientTools {
    HTTP_CLIENT_TOOLS;

    private OkHttpClient client;

    public <T> T createJsonApi(String baseUrl, Class<T> api) {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();
        }
        // Retrofit needs the base to end in "/"; the meta-data value has none.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(HttpConfig.HttpConfig.getGson()))
                .addCallAdapterFactory(new MainThreadAdapterFactory())
                .build()
                .create(api);
    }

    private static final class MainThreadAdapterFactory extends CallAdapter.Factory {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Scheduler mainThread = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
        private final CallAdapter.Factory rx = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        @SuppressWarnings("unchecked")
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    Object result = adapter.adapt(call);
                    return result instanceof Observable ? ((Observable<?>) result).observeOn(mainThread) : result;
                }
            };
        }
    }
}
