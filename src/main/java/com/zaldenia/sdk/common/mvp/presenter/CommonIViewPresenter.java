/*
 * Lets a screen handle every request through the four IView callbacks. commonIViewResult
 * subscribes to the request and passes each outcome on with the caller's type, so one screen can
 * tell its requests apart, as LoginActivity does with autoLoginResult.
 */
package com.zaldenia.sdk.common.mvp.presenter;

import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.http.ResultSubscriber;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.SystemUtil;

import logging.Logger;

import rx.Observable;

/**
 * Presenter that sends every result of a request to the IView callbacks, tagged with the caller's
 * type string.
 */
public abstract class CommonIViewPresenter extends BasePresenter<IView> {

    public CommonIViewPresenter(IView baseView) {
        super(baseView);
    }

    /**
     * 创建公共
     */
    public <T> void commonIViewResult(Observable observable, final String type) {
        // 检测 Wi-Fi 代理
        SystemUtil.isWifiProxy(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());

        // The Wi-Fi proxy check runs before each request is subscribed; its return value is not
        // used here.
        addSubscription(observable, new ResultSubscriber<T>() {
            // T is not checked here; the view receives the result as Object and casts it itself.
            @Override
            public void onSuccessData(int code, String message, T result) {
                // Each reply's code is logged before the view is checked.
                Logger.debug("gamecode="+code);
                // baseView is checked in every callback because the view may be detached before
                // the response arrives.
                if (null != baseView)
                    baseView.onSuccessData(code,message, result, type);
            }
            // The view gets the code first and the message second, the reverse of onFail's order.
            @Override
            public void onFail(String errorMessage,int errorCode) {
                if (null != baseView)
                    baseView.failData(errorCode,errorMessage, type);
            }
            @Override
            public void onCom() {
                if (null != baseView)
                    baseView.onCompleted(type);
            }
        });
    }
}
