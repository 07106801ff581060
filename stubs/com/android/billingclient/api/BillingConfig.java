// Stand-in for Google Play Billing (com.android.billingclient:billing): BillingConfig.
package com.android.billingclient.api;

public class BillingConfig {
    final String countryCode;

    BillingConfig(String countryCode) { this.countryCode = countryCode; }

    public String getCountryCode() { return countryCode; }
}
