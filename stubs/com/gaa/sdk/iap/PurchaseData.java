// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): PurchaseData, read from its original JSON
// (orderId, packageName, productId, purchaseTime, purchaseId, purchaseToken, developerPayload,
// purchaseState, acknowledgeState 1 = acknowledged) and the base64 SHA1withRSA signature over it.
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    final String originalJson;
    final String signature;
    final JSONObject json;

    public PurchaseData(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    public String getDeveloperPayload() { return json.optString("developerPayload"); }

    public String getProductId() { return json.optString("productId"); }

    public String getOrderId() { return json.optString("orderId"); }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    public String getPurchaseId() { return json.optString("purchaseId"); }

    public boolean isAcknowledged() { return json.optInt("acknowledgeState") == 1; }
}
