// Stand-in for Google Play Billing (com.android.billingclient:billing): AccountIdentifiers.
package com.android.billingclient.api;

public class AccountIdentifiers {
    /**
     * Only the profile id is kept.
     */
    final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) { this.obfuscatedProfileId = obfuscatedProfileId; }

    public String getObfuscatedProfileId() { return obfuscatedProfileId; }
}
