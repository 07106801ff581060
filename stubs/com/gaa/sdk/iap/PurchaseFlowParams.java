// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): PurchaseFlowParams.
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    /**
     * This stub's PurchaseClient reads only productId and developerPayload.
     */
    String productId, productType, developerPayload, productName, gameUserId;
    boolean promotionApplicable;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        final PurchaseFlowParams p = new PurchaseFlowParams();

        public Builder setProductId(String v) { p.productId = v; return this; }

        public Builder setProductType(String v) { p.productType = v; return this; }

        public Builder setDeveloperPayload(String v) { p.developerPayload = v; return this; }

        public Builder setProductName(String v) { p.productName = v; return this; }

        public Builder setGameUserId(String v) { p.gameUserId = v; return this; }

        public Builder setPromotionApplicable(boolean v) { p.promotionApplicable = v; return this; }

        public PurchaseFlowParams build() { return p; }
    }
}
