/*
 * Shows a dialog that cannot be cancelled, offering Google Pay or another payment method, and
 * passes the choice to a PurchasingDialogListener. The notifyOnDismiss flag makes a dismissal
 * without a choice report onDialogClosed. Picking a payment option clears the flag so the choice
 * is not also reported as a close.
 */
package purchase;

import android.content.DialogInterface;
import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment;
import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;

public class PurchasingDialog extends CommonDialogFragment {
    public PurchasingDialogListener listener;
    /**
     * Stays true until a payment option is clicked.
     */
    public boolean notifyOnDismiss = true;
    
    public void setListener(PurchasingDialogListener listener) {
        this.listener = listener;
    }
    
    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter(this);
    }
    
    @Override
    public int getContentView() {
        return R.layout.purchasing_dialog;
    }
    
    @Override
    public void init() {
        // Back presses and outside touches do not close it, so the buttons are the only ways out.
        setCancelable(false);
        rootView.findViewById(R.id.open_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    // Cleared before the callback so that a dismiss triggered by the listener does
                    // not also report onDialogClosed.
                    notifyOnDismiss = false;
                    listener.onGooglePaySelected();
                }
            }
        });

        rootView.findViewById(R.id.open_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    notifyOnDismiss = false;
                    listener.onOtherPaymentSelected();
                }
            }
        });

        rootView.findViewById(R.id.purchasing_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    // Reports a close without dismissing the dialog, and leaves notifyOnDismiss
                    // true.
                    listener.onDialogClosed();
                }
            }
        });
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Nothing is reported when no listener is set.
        if(null != listener && notifyOnDismiss) {
            listener.onDialogClosed();
        }
    }
}
