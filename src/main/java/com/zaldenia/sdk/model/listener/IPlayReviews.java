/*
 * Two no-argument callbacks telling whether a review request succeeded or failed.
 */
package com.zaldenia.sdk.model.listener;

public interface IPlayReviews {
    void reviewSuccess();

    void reviewFail();
}
