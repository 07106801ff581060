/*
 * Holds a view and the subscriptions of its requests. addSubscription schedules each request and
 * tracks it, and detachView cancels them all.
 */
package com.zaldenia.sdk.common.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter bound to a view. Requests run on an io thread and report on the main thread until
 * detachView.
 */
public class BasePresenter<V> {
    /**
     * Main-thread scheduler built by posting each task to a Handler on the main looper; one
     * instance is shared by all presenters.
     */
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public V baseView;
    private CompositeSubscription subscriptions;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void onPresenterStart(Context context) {
    }

    public void onExtraInfo(Context context, Map<String, Object> params) {
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(subscriber));
    }

    /** Drops the view and cancels the requests still running. */
    public void detachView() {
        baseView = null;
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // The composite is set to null, not just unsubscribed, because an unsubscribed
            // CompositeSubscription cancels anything added later at once. With null,
            // addSubscription makes a fresh one.
            subscriptions = null;
        }
    }
}
