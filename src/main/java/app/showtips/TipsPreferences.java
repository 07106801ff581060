/*
 * Records per-tip shown flags as booleans in the private showtips preference file, one key per tip
 * id.
 */
package app.showtips;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences helper for tips display tracking.
 */
public class TipsPreferences {
    public Context context;

    public TipsPreferences(Context context) {
        this.context = context;
    }

    /**
     * Check if a tip with the given ID has been shown before.
     */
    public boolean isShown(int id) {
        SharedPreferences sp = context.getSharedPreferences("showtips", Context.MODE_PRIVATE);
        // The key is id followed by the number, e.g. tip 5 reads id5; unknown ids report false.
        return sp.getBoolean("id" + id, false);
    }

    /**
     * Mark a tip with the given ID as shown.
     */
    public void markShown(int id) {
        SharedPreferences sp = context.getSharedPreferences("showtips", Context.MODE_PRIVATE);
        sp.edit().putBoolean("id" + id, true).apply();
    }
}
