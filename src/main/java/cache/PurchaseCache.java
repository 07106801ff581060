/*
 * Caches RSA public keys parsed from base64 X.509 text, keyed by that exact text, in one static
 * map shared across the process.
 */
package cache;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/** Store public keys (base64, X.509) decoded once, by their text. */
public class PurchaseCache {
    private static final Map<String, PublicKey> keys = new HashMap<>();

    /**
     * The first call for a given text decodes and parses it, and later calls return the same
     * object. Both methods lock the class, so concurrent first calls parse only once.
     */
    public static synchronized PublicKey get(String base64Key) throws Exception {
        PublicKey key = keys.get(base64Key);
        if (key == null) {
            byte[] bytes = Base64.decode(base64Key, Base64.DEFAULT);
            // Bad base64 or bad key data throws before put, so nothing is stored and the next call
            // tries again.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
            keys.put(base64Key, key);
        }
        return key;
    }

    public static synchronized void remove(String base64Key) {
        keys.remove(base64Key);
    }
}
