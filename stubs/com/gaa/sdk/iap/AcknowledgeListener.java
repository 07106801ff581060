// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): AcknowledgeListener.
package com.gaa.sdk.iap;

public interface AcknowledgeListener {
    void onAcknowledgeResponse(IapResult result, PurchaseData purchaseData);
}
