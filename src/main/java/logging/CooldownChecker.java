/*
 * Compares stored timestamps with the current clock. Each check passes exactly at its limit,
 * because all of them use >=.
 */
package logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time rules of the SDK. Times are System.currentTimeMillis() values.
 */
public class CooldownChecker {
    /** Wait after an account deletion request before another one. */
    static final long DELETE_COOLDOWN = 24L * 60 * 60 * 1000;
    /** Age after which a cached order can no longer be checked by the server. */
    static final long ORDER_LIFETIME = 3L * 24 * 60 * 60 * 1000;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Today's key (yyyyMMdd), so per-day counters start again each day. */
    public static String getKey() {
        // Uses the device's default time zone. Locale.US keeps the key as eight ASCII digits.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean isCooldownOver(long deleteTime) {
        return currentTime() - deleteTime >= DELETE_COOLDOWN;
    }

    public static boolean isExpired(long orderTime) {
        return currentTime() - orderTime >= ORDER_LIFETIME;
    }

    /** interval is in seconds. */
    public static boolean isIntervalPassed(long lastTime, int interval) {
        // Multiplying by 1000L keeps the product a long, so large intervals do not overflow int;
        // an interval of 60 means 60,000 ms.
        return currentTime() - lastTime >= interval * 1000L;
    }
}
