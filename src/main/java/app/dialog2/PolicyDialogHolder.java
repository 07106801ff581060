package app.dialog2;

import android.content.Context;

import com.zaldenia.sdk.R;

/**
 * Keeps the policy dialog of the latest activity that asked for one.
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
        // A new context (another activity) gets its own dialog; outside taps do not close it.
        if (dialog == null || dialog.context != context) {
            dialog = new UserPolicyDialog(context, R.style.po_Dialog);
            dialog.setCanceledOnTouchOutside(false);
        }

    }

}
