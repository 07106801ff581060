/*
 * Reports whether initialisation succeeded or failed, through two no-argument callbacks.
 */
package com.zaldenia.sdk.model.listener;

public interface ISPGameListener {
    void successInit();

    void failInit();
}
