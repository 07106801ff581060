/*
 * Two no-argument callbacks telling whether binding an email succeeded or failed.
 */
package com.zaldenia.sdk.model.listener;

public interface IEmailBindResult {
    void resultBindEmailSuccess();

    void resultBindEmailFail();
}
