// Stand-in for Samsung IAP 6 (com.samsung.android.sdk.iap.lib): OwnedProductVo.
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo {
    final String purchaseId;
    final boolean consumable;

    public OwnedProductVo(String purchaseId, boolean consumable) {
        this.purchaseId = purchaseId;
        this.consumable = consumable;
    }

    public String getPurchaseId() { return purchaseId; }

    public boolean getIsConsumable() { return consumable; }
}
