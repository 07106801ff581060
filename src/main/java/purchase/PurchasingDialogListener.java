/*
 * Callbacks for the payment choice dialog: Google Pay, another method, or closed.
 */
package purchase;

public interface PurchasingDialogListener {
    void onGooglePaySelected();
    void onOtherPaymentSelected();
    void onDialogClosed();
}
