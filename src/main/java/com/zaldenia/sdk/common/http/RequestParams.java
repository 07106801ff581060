/*
 * Turns a parameter map into a JSON request body through the shared Gson. It can also add the send
 * time, or a signature over every field.
 */
package com.zaldenia.sdk.common.http;

import com.google.gson.JsonObject;

import logging.PasswordEncoder;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request bodies: plain, with the send time, or signed.
 */
public class RequestParams {

    public static JsonObject buildJsonParams(Map<String, Object> params) {
        return HttpConfig.HttpConfig.getGson().toJsonTree(params).getAsJsonObject();
    }

    public static JsonObject buildTimedParams(Map<String, Object> params) {
        // Writes into the caller's own map; time is in milliseconds since the epoch.
        params.put("time", System.currentTimeMillis());
        return buildJsonParams(params);
    }

    /**
     * Both maps go into the body; "sign" is the digest of every "key=value&" in key order
     * followed by "key=" and the sign key.
     */
    public static JsonObject buildSignedParams(Map<String, Object> params, Map<String, Object> signParams) {
        Map<String, Object> all = new TreeMap<>(params);
        // The TreeMap keeps keys sorted, and putAll lets signParams override a key that params
        // also has.
        all.putAll(signParams);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // Example: {b=2, a=1} gives the text a=1&b=2&key= followed by the sign key. sign is added
        // to the body afterwards, so it is not itself signed.
        text.append("key=").append(new SignKeyBuilder().buildSignKey());
        JsonObject json = buildJsonParams(all);
        json.addProperty("sign", PasswordEncoder.encode(text.toString()));
        return json;
    }
}
