/*
 * One no-argument callback, onStartGame, invoked on its implementer.
 */
package com.zaldenia.sdk.model.listener;

public interface IStartListener {
    void onStartGame();
}
