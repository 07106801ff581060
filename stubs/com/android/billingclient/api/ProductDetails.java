// Stand-in for Google Play Billing (com.android.billingclient:billing): ProductDetails.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;
    final OneTimePurchaseOfferDetails oneTimeOffer;

    ProductDetails(String productId, OneTimePurchaseOfferDetails oneTimeOffer) {
        this.productId = productId;
        this.oneTimeOffer = oneTimeOffer;
    }

    public String getProductId() { return productId; }

    /** Null for subscriptions. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimeOffer; }

    public static class OneTimePurchaseOfferDetails {
        final long priceAmountMicros;
        final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() { return priceAmountMicros; }

        public String getPriceCurrencyCode() { return priceCurrencyCode; }
    }
}
