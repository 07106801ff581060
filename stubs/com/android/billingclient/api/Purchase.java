// Stand-in for Google Play Billing (com.android.billingclient:billing): Purchase, read from its original JSON
// (orderId, packageName, productId, purchaseTime, purchaseState 0 = purchased, purchaseToken,
// obfuscatedAccountId, obfuscatedProfileId, acknowledged) and the base64 SHA1withRSA signature over it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public interface PurchaseState { int PURCHASED = 1; int PENDING = 2; }

    final String originalJson;
    final String signature;
    final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    public String getOrderId() { return json.optString("orderId"); }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    public String getDeveloperPayload() { return json.optString("developerPayload"); }

    /**
     * Reads only the productId field, as a one-element list even when it is missing; Play Billing
     * also reads a productIds array.
     */
    public List<String> getProducts() { return Collections.singletonList(json.optString("productId")); }

    public int getPurchaseState() { return json.optInt("purchaseState") == 0 ? PurchaseState.PURCHASED : PurchaseState.PENDING; }

    public boolean isAcknowledged() { return json.optBoolean("acknowledged"); }

    public AccountIdentifiers getAccountIdentifiers() {
        String account = json.optString("obfuscatedAccountId", null);
        String profile = json.optString("obfuscatedProfileId", null);
        return account == null && profile == null ? null : new AccountIdentifiers(profile);
    }
}
