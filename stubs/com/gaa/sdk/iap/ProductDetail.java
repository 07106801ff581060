// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): ProductDetail.
package com.gaa.sdk.iap;

public class ProductDetail {
    final String productId, type, title, price, priceCurrencyCode;

    ProductDetail(String productId, String type, String title, String price, String priceCurrencyCode) {
        this.productId = productId;
        this.type = type;
        this.title = title;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() { return productId; }

    public String getType() { return type; }

    public String getTitle() { return title; }

    public String getPrice() { return price; }

    public String getPriceCurrencyCode() { return priceCurrencyCode; }
}
