/*
 * Implemented by screens such as LoginActivity, which filters the callbacks by type. Results
 * arrive as Object, so the screen casts them.
 */
package com.zaldenia.sdk.common.mvp.view;

/**
 * What a presenter tells its screen about a request; type is the caller's tag for the request.
 */
public interface IView {
    void noNetwork(String type);

    void onCompleted(String type);

    void failData(int code, String msg, String type);

    void onSuccessData(int code, String msg, Object result, String type);

    void dismissDialog();
}
