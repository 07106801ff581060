/*
 * Generic server reply: code and message are read through getters, while the payload field data is
 * public.
 */
package com.zaldenia.sdk.common.http;

/**
 * Server reply: result code, message and the payload.
 */
public class Bean<T> {
    private int code;
    private String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
