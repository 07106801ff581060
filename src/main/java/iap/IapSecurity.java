/*
 * The key is static, so verifyPurchase uses whichever key the most recently built IapClientManager
 * set.
 */
package iap;

import security.SignatureVerifier;

/** ONE store receipt check with the key set once per flow. */
public class IapSecurity {
    private static String publicKey;

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static boolean verifyPurchase(String json, String signature) {
        return SignatureVerifier.verify(publicKey, json, signature);
    }
}
