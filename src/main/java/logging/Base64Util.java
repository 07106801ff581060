/*
 * Compresses a bitmap to full-quality JPEG bytes in memory, then returns Base64 text about four
 * thirds their size with no line breaks.
 */
package logging;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64Util {

    /** The bitmap as JPEG, in Base64 without line breaks. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
