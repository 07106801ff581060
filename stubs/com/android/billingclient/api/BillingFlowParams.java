// Stand-in for Google Play Billing (com.android.billingclient:billing): BillingFlowParams.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    List<ProductDetailsParams> productDetailsParamsList;
    SkuDetails skuDetails;
    String obfuscatedAccountId;
    String obfuscatedProfileId;

    String productId() {
        return skuDetails != null ? skuDetails.productId : productDetailsParamsList.get(0).productDetails.getProductId();
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final BillingFlowParams p = new BillingFlowParams();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { p.productDetailsParamsList = list; return this; }

        public Builder setSkuDetails(SkuDetails skuDetails) { p.skuDetails = skuDetails; return this; }

        public Builder setObfuscatedAccountId(String id) { p.obfuscatedAccountId = id; return this; }

        public Builder setObfuscatedProfileId(String id) { p.obfuscatedProfileId = id; return this; }

        /**
         * Unchecked here; Play Billing's build throws if no product or SKU details were set.
         */
        public BillingFlowParams build() { return p; }
    }

    public static class ProductDetailsParams {
        ProductDetails productDetails;
        String offerToken;

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            final ProductDetailsParams p = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) { p.productDetails = productDetails; return this; }

            public Builder setOfferToken(String offerToken) { p.offerToken = offerToken; return this; }

            /**
             * Unchecked here; Play Billing throws without product details or, for a subscription,
             * without an offer token.
             */
            public ProductDetailsParams build() { return p; }
        }
    }
}
