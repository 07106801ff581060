// Stand-in for Samsung IAP 6 (com.samsung.android.sdk.iap.lib): PurchaseVo, read from its JSON
// (itemId, purchaseId, orderId, purchaseDate, passThroughParam, consumable).
package com.samsung.android.sdk.iap.lib.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseVo {
    final String jsonString;
    final JSONObject json;

    public PurchaseVo(String jsonString) throws JSONException {
        this.jsonString = jsonString;
        this.json = new JSONObject(jsonString);
    }

    public String getJsonString() { return jsonString; }

    public String getItemId() { return json.optString("itemId"); }

    public String getPurchaseId() { return json.optString("purchaseId"); }

    public String getOrderId() { return json.optString("orderId"); }

    public String getPassThroughParam() { return json.optString("passThroughParam"); }

    public boolean getIsConsumable() { return json.optBoolean("consumable"); }
}
