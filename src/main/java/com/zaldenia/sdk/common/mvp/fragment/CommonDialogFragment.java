/*
 * Ties a subclass's layout, presenter and setup to the dialog's lifecycle: onCreateView builds
 * them in a fixed order, and onDestroy detaches the presenter.
 */
package com.zaldenia.sdk.common.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;

/**
 * Dialog with a layout (getContentView) and a presenter; init runs once rootView is inflated.
 */
public abstract class CommonDialogFragment<P extends BasePresenter> extends DialogFragment {
    public View rootView;
    protected P presenter;

    public abstract int getContentView();

    public abstract void init();

    public abstract P createPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(getContentView(), container, false);
        presenter = createPresenter();
        // init runs last, so it can use both rootView and presenter.
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching cancels pending requests and drops the view, so no reply reaches a
            // destroyed dialog.
            presenter.detachView();
            presenter = null;
        }
    }
}
