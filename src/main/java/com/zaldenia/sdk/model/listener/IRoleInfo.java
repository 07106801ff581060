/*
 * Two no-argument callbacks for the outcome of handling role info: success or failure.
 */
package com.zaldenia.sdk.model.listener;

public interface IRoleInfo {
    void roleInfoSuccessResult();

    void roleinfoFailResult();
}
