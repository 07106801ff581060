package oaid;

import android.content.Context;

/**
 * The device's OAID as this process knows it; saveOaid also keeps it in SharedPreferences "oaid".
 */
public class OaidHelper {
    private static String oaid;

    public static Object getOaid() {
        return oaid;
    }

    public static void saveOaid(Context context, String id) {
        oaid = id;
        context.getSharedPreferences("oaid", Context.MODE_PRIVATE).edit().putString("oaid", id).apply();
    }
}
