// Stand-in for Google Play Billing (com.android.billingclient:billing): AcknowledgePurchaseParams.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final AcknowledgePurchaseParams p = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String token) { p.purchaseToken = token; return this; }

        /**
         * Accepts an unset token; Play Billing's build throws.
         */
        public AcknowledgePurchaseParams build() { return p; }
    }
}
