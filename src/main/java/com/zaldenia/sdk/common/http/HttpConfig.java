/*
 * Singleton holding the server address and the one Gson shared by request bodies and Retrofit
 * replies.
 */
package com.zaldenia.sdk.common.http;

import com.google.gson.Gson;
import com.zaldenia.sdk.common.manager.ConfigManager;

/**
 * Server address (manifest meta-data "ApiServer") and the shared Gson.
 */
public enum HttpConfig {
    HttpConfig;

    public String ApiServerUrl = "";
    private final Gson gson = new Gson();

    public String getApiServerUrl() {
        // Re-read from ConfigManager on each call; the public field stays empty until the first
        // call.
        ApiServerUrl = ConfigManager.CONFIG_MANAGER.getSdkParam().getApiServer();
        return ApiServerUrl;
    }

    public Gson getGson() {
        return gson;
    }
}
