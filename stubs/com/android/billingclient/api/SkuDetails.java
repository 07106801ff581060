// Stand-in for Google Play Billing (com.android.billingclient:billing): SkuDetails (the older query path).
package com.android.billingclient.api;

public class SkuDetails {
    final String productId;

    SkuDetails(String productId) { this.productId = productId; }
}
