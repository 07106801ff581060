/*
 * Builds a UUID once per install and stores it in the device_id preferences, so every later
 * construction reads the same value back.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device id that stays the same across runs: made from ANDROID_ID (random where there is none)
 * and kept in preferences.
 */
public class DeviceUuidFactory {
    private final UUID mUuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        // A stored id is reused as it is; only the first run reaches the branch below.
        String id = prefs.getString("device_id", null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes gives a version-3 UUID, so the same ANDROID_ID always gives the
            // same id. When there is no ANDROID_ID, a random version-4 UUID is used instead.
            id = (androidId == null ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))).toString();
            // apply writes in the background, but this instance already holds the id in memory.
            prefs.edit().putString("device_id", id).apply();
        }
        // fromString throws IllegalArgumentException if the stored text is not a UUID.
        mUuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return mUuid;
    }
}
