// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): AcknowledgeParams.
package com.gaa.sdk.iap;

public class AcknowledgeParams {
    PurchaseData purchaseData;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final AcknowledgeParams p = new AcknowledgeParams();

        public Builder setPurchaseData(PurchaseData d) { p.purchaseData = d; return this; }

        public AcknowledgeParams build() { return p; }
    }
}
