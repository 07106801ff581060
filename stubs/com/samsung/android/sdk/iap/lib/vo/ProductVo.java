// Stand-in for Samsung IAP 6 (com.samsung.android.sdk.iap.lib): ProductVo.
package com.samsung.android.sdk.iap.lib.vo;

public class ProductVo {
    final Double itemPrice;
    final String currencyCode;

    public ProductVo(Double itemPrice, String currencyCode) {
        this.itemPrice = itemPrice;
        this.currencyCode = currencyCode;
    }

    public Double getItemPrice() { return itemPrice; }

    public String getCurrencyCode() { return currencyCode; }
}
