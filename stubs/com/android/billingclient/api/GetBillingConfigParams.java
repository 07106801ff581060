// Stand-in for Google Play Billing (com.android.billingclient:billing): GetBillingConfigParams.
package com.android.billingclient.api;

public class GetBillingConfigParams {
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        public GetBillingConfigParams build() { return new GetBillingConfigParams(); }
    }
}
