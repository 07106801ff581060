// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): IapResultListener.
package com.gaa.sdk.iap;

public interface IapResultListener {
    void onResponse(IapResult result);
}
