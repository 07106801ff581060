// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): ProductDetailsListener.
package com.gaa.sdk.iap;

import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(IapResult result, List<ProductDetail> productDetails);
}
