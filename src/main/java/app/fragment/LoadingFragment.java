/*
 * Plain loading screen fragment: it shows the waiting layout, does nothing on init or network
 * refresh, and gets a new CommonPresenter from createPresenter.
 */
package app.fragment;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.model.CommonPresenter;

public final class LoadingFragment extends CommonFragment<CommonPresenter> {

    @Override
    public int getLayoutViewId() {
        return R.layout.sp_fg_waitting;
    }

    @Override
    public void baseInit() {

    }

    @Override
    public void openNetUpdateData() {

    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, getContext());
    }


}
