// Stand-in for Google Play Billing (com.android.billingclient:billing): ProductDetails.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    final String productId;
    final OneTimePurchaseOfferDetails oneTimeOffer;
    final String offerToken;

    ProductDetails(String productId, OneTimePurchaseOfferDetails oneTimeOffer, String offerToken) {
        this.productId = productId;
        this.oneTimeOffer = oneTimeOffer;
        this.offerToken = offerToken;
    }

    public String getProductId() { return productId; }

    /** Null for subscriptions. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimeOffer; }

    /** A subscription's one base-plan offer; null for one-time products. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // Each offer carries only its token here; Play Billing's offers also give base plan,
        // pricing phases and tags.
        return offerToken == null ? null : Collections.singletonList(new SubscriptionOfferDetails(offerToken));
    }

    public static class SubscriptionOfferDetails {
        final String offerToken;

        SubscriptionOfferDetails(String offerToken) { this.offerToken = offerToken; }

        public String getOfferToken() { return offerToken; }
    }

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
