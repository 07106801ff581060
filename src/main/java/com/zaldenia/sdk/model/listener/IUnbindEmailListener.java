/*
 * LoginActivity implements it: open switches to an email-binding screen by tag, and close steps
 * back.
 */
package com.zaldenia.sdk.model.listener;

public interface IUnbindEmailListener {
    void close(String tag);

    void open(String tag, String email);
}
