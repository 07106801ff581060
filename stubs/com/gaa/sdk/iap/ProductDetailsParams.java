// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): ProductDetailsParams.
package com.gaa.sdk.iap;

import java.util.List;

public class ProductDetailsParams {
    List<String> productIds;
    String productType;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final ProductDetailsParams p = new ProductDetailsParams();

        public Builder setProductIdList(List<String> ids) { p.productIds = ids; return this; }

        public Builder setProductType(String type) { p.productType = type; return this; }

        public ProductDetailsParams build() { return p; }
    }
}
