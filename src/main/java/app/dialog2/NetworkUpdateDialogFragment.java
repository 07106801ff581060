/*
 * Shows the network layout as a dialog that back presses cannot close, and its update button only
 * dismisses it; no presenter is created.
 */
package app.dialog2;

import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment;
import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;

public class NetworkUpdateDialogFragment extends CommonDialogFragment implements View.OnClickListener {
    @Override
    public int getContentView() {
        return R.layout.dialog_network;
    }

    @Override
    public void init() {
        // The update button, which just calls dismiss, is the only way to close the dialog.
        setCancelable(false);
        rootView.findViewById(R.id.sp_btn_update_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
