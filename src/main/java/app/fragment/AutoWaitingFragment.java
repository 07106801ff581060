/*
 * Waiting screen fragment for auto login that shows a fixed layout and holds an AutoLoginCallback
 * for its owner; init, network refresh and clicks do nothing here.
 */
package app.fragment;

import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.model.CommonPresenter;

import app.autologin.AutoLoginCallback;

public final class AutoWaitingFragment extends CommonFragment<CommonPresenter> {

    public AutoLoginCallback autoLoginCallback;

    @Override
    public int getLayoutViewId() {
        return R.layout.jan_auto_waitting_view;
    }

    @Override
    public void baseInit() {

    }

    @Override
    public void openNetUpdateData() {

    }

    @Override
    public CommonPresenter createPresenter() {
        // Each call builds a new CommonPresenter bound to this fragment and its current context.
        return new CommonPresenter(this, getContext());
    }

    public final AutoLoginCallback getAutoLoginCallback() {
        return this.autoLoginCallback;
    }

    public final void setAutoLoginCallback(AutoLoginCallback callback) {
        this.autoLoginCallback = callback;
    }

    @Override
    public void onClick(View view) {
    }

}
