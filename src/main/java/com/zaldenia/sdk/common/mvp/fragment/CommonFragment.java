/*
 * A generic MVP fragment base built on LazyLoadFragment. It creates the presenter in onCreate and
 * inflates the root view only once, reusing it across view recreations. baseInit is deferred until
 * onFragmentFirstVisible. A failure with error code 429 opens NetErrorDialog. onDestroy detaches
 * the presenter and clears both the presenter and rootView.
 */
package com.zaldenia.sdk.common.mvp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.dialog.NetErrorDialog;

public abstract class CommonFragment<T extends BasePresenter> extends LazyLoadFragment implements IView, View.OnClickListener {
    public Context context;
    protected Activity mActivity;
    public View rootView;
    protected T presenter;

    public View getStateViewRoot() {
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, because this cast throws ClassCastException for
        // any other Context.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        presenter = createPresenter();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // On the first call the layout is inflated with attachToRoot false. On later calls the
        // cached view is reused and first removed from its old parent, because a View can have
        // only one parent and adding it again would throw IllegalStateException.
        if (this.rootView == null) {
            rootView = inflater.inflate(getLayoutViewId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 1
     * 初始化数据
     */
    public abstract void baseInit();

    /**
     * 2
     * 获取页面布局的ID
     */
    public abstract int getLayoutViewId();

    /**
     * 3
     * 创建P层
     */
    public abstract T createPresenter();


    @Override
    public void noNetwork(String typeData) {

    }

    @Override
    public void onCompleted(String typeData) {

    }

    @Override
    public void failData(int errorCode, String msg, String typeData) {
        if (errorCode == 429) {
            // The dialog is launched from the host activity returned by getActivity.
            IntentTool.setIntent(getActivity(), NetErrorDialog.class);
        }

    }

    @Override
    public void onSuccessData(int code, String message, Object result, String typeData) {

    }

    public abstract void openNetUpdateData();

    @Override
    public void dismissDialog() {

    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onFragmentFirstVisible() {
        // baseInit runs on the first visibility callback rather than in onCreateView, so its
        // timing follows LazyLoadFragment.
        baseInit();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
            // The presenter is detached and then cleared, so any later null check treats it as
            // gone.
            presenter = null;
        }
        // Clearing rootView makes any later onCreateView on this instance inflate a new layout
        // instead of reusing the destroyed one.
        rootView = null;
    }

    public void setListener(View view) {
        // There is no null check here, so passing a null view throws NullPointerException.
        view.setOnClickListener(this);
    }
}
