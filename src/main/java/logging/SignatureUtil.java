/*
 * Hashes the first signing certificate of a package with the named digest algorithm and formats
 * the result as hex pairs. getSha1 and getSha256 only choose the algorithm. Any failure turns into
 * null in digest and then into an empty string in hex.
 */
package logging;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Fingerprints of an installed package's signing certificate, as keytool prints them
 * (uppercase hex, colon separated); "" when the package or its signature cannot be read.
 */
public class SignatureUtil {

    public static String getSha1(Context context, String pkg) {
        return hex(digest(context, pkg, "SHA-1"));
    }

    public static String getSha256(Context context, String pkg) {
        return hex(digest(context, pkg, "SHA-256"));
    }

    static byte[] digest(Context context, String pkg, String algorithm) {
        try {
            // Only the first entry of the signatures array is hashed.
            byte[] cert = context.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return MessageDigest.getInstance(algorithm).digest(cert);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The colon goes before every byte but the first, so bytes 0x0A, 0xFF, 0x01 give
            // 0A:FF:01.
            sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
