// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): ConsumeParams.
package com.gaa.sdk.iap;

public class ConsumeParams {
    PurchaseData purchaseData;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final ConsumeParams p = new ConsumeParams();

        public Builder setPurchaseData(PurchaseData d) { p.purchaseData = d; return this; }

        public ConsumeParams build() { return p; }
    }
}
