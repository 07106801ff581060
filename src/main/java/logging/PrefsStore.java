/*
 * Each call opens the named file in private mode. Writes go through apply, so they reach disk in
 * the background while later reads in the process already see them.
 */
package logging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Values kept in named SharedPreferences files. Missing values read as "", 0 or false.
 */
public class PrefsStore {
    private static final PrefsStore INSTANCE = new PrefsStore();

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Stores an Integer, Long or Boolean as such; anything else as its text (null removes). */
    public void put(String file, String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(file, context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types, such as Float or Double, are stored as their toString text and come
            // back only through getString.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Each getter must match how the key was stored; reading a text value with getInt, for
     * example, throws ClassCastException.
     */
    public String getString(String file, String key, Context context) {
        return prefs(file, context).getString(key, "");
    }

    public int getInt(String file, String key, Context context) {
        return prefs(file, context).getInt(key, 0);
    }

    public long getLong(String file, String key, Context context) {
        return prefs(file, context).getLong(key, 0L);
    }

    public boolean getBoolean(String file, String key, Context context) {
        return prefs(file, context).getBoolean(key, false);
    }

    public void clear(String file, Context context) {
        prefs(file, context).edit().clear().apply();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getAll(String file, Context context) {
        // Values keep their stored types, so the map mixes Strings, Integers, Longs and Booleans.
        return (Map<String, Object>) prefs(file, context).getAll();
    }
}
