// Stand-in for Google Play Billing (com.android.billingclient:billing): SkuDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skus;
    String type;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final SkuDetailsParams p = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) { p.skus = skus; return this; }

        public Builder setType(String type) { p.type = type; return this; }

        /**
         * Unset type or list passes; Play Billing's build throws.
         */
        public SkuDetailsParams build() { return p; }
    }
}
