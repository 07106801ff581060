/*
 * Dialog that explains a permission request and cannot be cancelled; pressing its OK button closes
 * it and hands control to the listener set through setPermissionListener.
 */
package app.dialog2;

import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment;
import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;
import com.zaldenia.sdk.model.listener.IDialogPermission;

public class PermissionDialogFragment extends CommonDialogFragment {
    public IDialogPermission permissionListener;

    public void setPermissionListener(IDialogPermission listener) {
        permissionListener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_permission;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void init() {
        setCancelable(false);
        rootView.findViewById(R.id.dialog_permission_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing and the dialog stays open;
                // otherwise the dialog is dismissed before the listener is told to open the
                // permission.
                if (permissionListener != null) {
                    dismiss();
                    permissionListener.openPermissioin();
                }
            }
        });
    }
}
