// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): ConsumeListener.
package com.gaa.sdk.iap;

public interface ConsumeListener {
    void onConsumeResponse(IapResult result, PurchaseData purchaseData);
}
