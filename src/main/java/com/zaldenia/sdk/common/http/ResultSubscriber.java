/*
 * Adapts an RxJava subscriber of Bean results into three abstract callbacks. onNext unwraps the
 * Bean's code, message and data into onSuccessData, and onCompleted forwards to onCom. onError
 * sorts failures into a rate-limit case, reported as code 429, or a generic network error,
 * reported with a localized message and code 1000. Subclasses implement only these three
 * callbacks.
 */
package com.zaldenia.sdk.common.http;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;

import logging.Logger;

import rx.Subscriber;

/**
 * 网络请求结果订阅者，将结果与异常转为 onSuccessData / onFail 回调。
 */
public abstract class ResultSubscriber<T> extends Subscriber<Bean<T>> {
    public abstract void onCom();

    public abstract void onFail(String msg, int code);

    public abstract void onSuccessData(int code, String msg,T data);

    @Override
    public void onCompleted() {
            onCom();
    }

    @Override
    public void onError(Throwable e) {

        try {
            // A null throwable counts as a network error.
            boolean networkError = e == null;
            if (e != null) {
                e.printStackTrace();
                String msg = e.getMessage();
                Logger.log("onError msg: "+msg);
                if (msg == null) {
                    networkError = true;
                } else {
                    // Any message containing "429" or "509" anywhere, e.g. "HTTP 509 ...", is
                    // reported as 429, so the contains tests cover the exact-match checks too.
                    if ("509 Bandwidth Limit Exceeded".equals(msg)|| msg.indexOf("429 Too Many Requests") != -1 || msg.indexOf("429") != -1
                            || msg.indexOf("509") != -1) {
                        onFail("429", 429);   //  onFail请求太频繁回调 自定义错误码 429
                    } else {
                        networkError = true;
                    }
                }
            }
            // Every failure that is not the rate-limit case ends here with code 1000.
            if (networkError) {
                onFail(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext().getString(R.string.sp_network_error), 1000);
            }
        } catch (Exception e2) {
            // Exceptions thrown while classifying, or from inside an onFail callback, land here,
            // so onFail can be called a second time for one error.
            onFail(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext().getString(R.string.sp_network_error), 1000);
            e2.printStackTrace();
            Logger.log(e.toString());
        }

    }

    @Override
    public void onNext(Bean<T> bean) {
        try {
            // Exceptions from onSuccessData are logged and swallowed, so they never reach onError.
            onSuccessData(bean.getCode(), bean.getMessage(),bean.data);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }
}
