/*
 * Two no-argument callbacks reporting whether binding a third-party account succeeded or failed.
 */
package com.zaldenia.sdk.model.listener;

public interface BindThirdListener {
    void onBindSuccess();

    void onBindFail();
}
