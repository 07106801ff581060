/*
 * Reports a purchase's outcome to its implementer; all four methods take no arguments.
 */
package com.zaldenia.sdk.model.listener;

public interface IPurchasingListener {
    void success();

    void fail();

    // outcome of a re-sent cached order
    void makeUpsuccess();

    void makeUpFail();
}
