// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): IapResult.
package com.gaa.sdk.iap;

public class IapResult {
    final int responseCode;
    final String message;

    IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() { return responseCode == PurchaseClient.ResponseCode.RESULT_OK; }

    public int getResponseCode() { return responseCode; }

    public String getMessage() { return message; }
}
