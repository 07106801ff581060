/*
 * Thin wrapper over Android Base64: decoding uses the DEFAULT flags, and encoding uses NO_WRAP so
 * the result has no line breaks.
 */
package com.zaldenia.sdk.common.http;

import android.util.Base64;

public class FileBase64Utils {

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
