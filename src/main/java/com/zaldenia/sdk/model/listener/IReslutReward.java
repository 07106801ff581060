/*
 * One no-argument callback, reslutSuccess, invoked on its implementer.
 */
package com.zaldenia.sdk.model.listener;

public interface IReslutReward {
    void reslutSuccess();
}
