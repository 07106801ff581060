/*
 * Encodes the 20-byte SHA-1 digest that SignatureUtil returns as 28 Base64 characters on one line.
 */
package logging;

import android.content.Context;
import android.util.Base64;

public class KeyHashUtil {

    /** The app's key hash as Facebook asks for it: Base64 of the certificate's SHA-1; "" if unknown. */
    public static String getKeyHash(Context context) {
        byte[] sha1 = SignatureUtil.digest(context, context.getPackageName(), "SHA-1");
        return sha1 == null ? "" : Base64.encodeToString(sha1, Base64.NO_WRAP);
    }
}
