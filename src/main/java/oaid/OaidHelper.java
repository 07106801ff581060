/*
 * Keeps the OAID in one static field: null until saveOaid stores a value, and each save replaces
 * the previous one.
 */
package oaid;

import android.content.Context;

/**
 * The device's OAID as this process knows it.
 */
public class OaidHelper {
    private static String oaid;

    public static Object getOaid() {
        return oaid;
    }

    public static void saveOaid(Context context, String id) {
        oaid = id;
    }
}
