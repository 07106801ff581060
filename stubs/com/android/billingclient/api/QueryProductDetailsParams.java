// Stand-in for Google Play Billing (com.android.billingclient:billing): QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    List<Product> products;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final QueryProductDetailsParams p = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) { p.products = products; return this; }

        /**
         * Unchecked here; Play Billing's build throws on an empty list or on products of mixed
         * types.
         */
        public QueryProductDetailsParams build() { return p; }
    }

    public static class Product {
        String productId;
        String productType;

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            final Product p = new Product();

            public Builder setProductId(String productId) { p.productId = productId; return this; }

            public Builder setProductType(String productType) { p.productType = productType; return this; }

            public Product build() { return p; }
        }
    }
}
