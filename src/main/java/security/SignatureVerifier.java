/*
 * Verifies a receipt signature and reports every problem as false rather than throwing. That
 * covers empty input, a key that cannot be built, bad base64 and a mismatched signature.
 */
package security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Signature;

import cache.PurchaseCache;

/** Checks a store receipt: SHA1withRSA over the original JSON, base64 public key and signature. */
public class SignatureVerifier {
    public static boolean verify(String publicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The verifying key comes from PurchaseCache for the given string.
            sig.initVerify(PurchaseCache.get(publicKey));
            // The signed JSON is hashed as its exact UTF-8 bytes, so any change in spacing or
            // field order makes verification fail.
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
