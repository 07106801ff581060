// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): StoreInfoListener.
package com.gaa.sdk.iap;

public interface StoreInfoListener {
    void onStoreInfoResponse(IapResult result, String storeCode);
}
