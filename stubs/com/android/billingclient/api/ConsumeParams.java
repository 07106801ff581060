// Stand-in for Google Play Billing (com.android.billingclient:billing): ConsumeParams.
package com.android.billingclient.api;

public class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final ConsumeParams p = new ConsumeParams();

        public Builder setPurchaseToken(String token) { p.purchaseToken = token; return this; }

        /**
         * Unset token passes here; Play Billing's build throws.
         */
        public ConsumeParams build() { return p; }
    }
}
