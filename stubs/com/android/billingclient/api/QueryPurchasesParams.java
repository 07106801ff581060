// Stand-in for Google Play Billing (com.android.billingclient:billing): QueryPurchasesParams.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final QueryPurchasesParams p = new QueryPurchasesParams();

        public Builder setProductType(String productType) { p.productType = productType; return this; }

        /**
         * Accepts an unset type; Play Billing's build throws.
         */
        public QueryPurchasesParams build() { return p; }
    }
}
