package app.dialog2;

import android.content.Context;

import com.zaldenia.sdk.R;

/**
 * Keeps one policy dialog per process.
 */
public class PolicyDialogHolder {
    public static PolicyDialogHolder instance;
    public UserPolicyDialog dialog;

    public static synchronized PolicyDialogHolder getInstance() {
        if (instance == null) {
            instance = new PolicyDialogHolder();
        }

        return instance;
    }


    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void createDialog(Context context) {
        // Once the dialog exists, later contexts are ignored; outside taps do not close it.
        if (dialog == null) {
            dialog = new UserPolicyDialog(context, R.style.po_Dialog);
            dialog.setCanceledOnTouchOutside(false);
        }

    }

}
