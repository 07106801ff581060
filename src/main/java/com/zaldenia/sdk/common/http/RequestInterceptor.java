/*
 * Rewrites every outgoing OkHttp request before it reaches the network. It copies the body's
 * content type and length into explicit headers, asks for gzip, and adds the appId and gameId
 * taken from the shared ConfigManager parameters plus a keep-alive header. It then forwards the
 * rebuilt request down the chain and logs its URL with the API server prefix removed. IO failures
 * pass to the caller unchanged.
 */
package com.zaldenia.sdk.common.http;

import com.zaldenia.sdk.common.manager.ConfigManager;

import logging.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // OkHttp supplies the request; the null guard only leads to the null return at the end.
        Request request = chain.request();
        Request originalRequest = null;
        try {
            if (request != null) {

                RequestBody requestBody = request.body();
                originalRequest = request;
                Request.Builder requestBuilder = originalRequest.newBuilder();
                if (requestBody != null) {
                    requestBuilder.header("Content-Type",
                            requestBody.contentType().toString());
                    // Re-attaching the same body with the original method keeps the verb, while
                    // header() replaces any earlier value of these names.
                    requestBuilder.header("Content-Length",
                            String.valueOf(requestBody.contentLength()))
                            .method(originalRequest.method(), requestBody);
                }

                // 支持gzip。
                requestBuilder.addHeader("Accept-Encoding", "gzip");

                // Both ids come from the SdkParam loaded by ConfigManager.readConfig, so that must
                // have run first; before it, or after realToExit, getSdkParam() returns null.
                requestBuilder.addHeader("appId", ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID());
                requestBuilder.addHeader("gameId", ConfigManager.CONFIG_MANAGER.getSdkParam().getGameId());
                requestBuilder.addHeader("Connection", "Keep-Alive");

                request = requestBuilder.build();
                Response response = chain.proceed(request);

                // Logging happens only after a response arrives, so a request whose proceed call
                // throws is never logged here.
                Logger.log("request --- "+ request.url().toString().replace(HttpConfig.HttpConfig.ApiServerUrl, ""));

                if (response.code() != 200) {
                    request.url();
                }
                return response;
            }
        } catch (IOException e) {
            if (request != null) {
                request.url();
            }
            // the client reports the failure with its real cause
            throw e;
        }

        // Reached only when the chain handed over no request.
        return null;
    }

}
