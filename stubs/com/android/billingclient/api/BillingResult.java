// Stand-in for Google Play Billing (com.android.billingclient:billing): BillingResult.
package com.android.billingclient.api;

public class BillingResult {
    final int responseCode;
    final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }
}
