// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): PurchaseClientStateListener.
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {
    void onSetupFinished(IapResult result);

    void onServiceDisconnected();
}
