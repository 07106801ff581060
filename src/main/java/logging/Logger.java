/*
 * Every message goes to Android's log under one tag, and the levels differ only in priority.
 */
package logging;

import android.util.Log;

/**
 * SDK log. Every level takes one or more parts, joined with spaces.
 */
public class Logger {
    private static final String TAG = "FenlaDexSdk";

    public static void log(Object... msg) {
        Log.i(TAG, join(msg));
    }

    public static void debug(Object... msg) {
        Log.d(TAG, join(msg));
    }

    public static void warn(Object... msg) {
        Log.w(TAG, join(msg));
    }

    public static void error(Object... msg) {
        Log.e(TAG, join(msg));
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            // A space goes before each part except when nothing has been written yet, so log("",
            // "x") gives "x"; null parts print as "null".
            sb.append(sb.length() > 0 ? " " : "").append(o);
        }
        return sb.toString();
    }
}
