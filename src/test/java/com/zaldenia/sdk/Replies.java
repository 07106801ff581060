/*
 * Polling helpers shared by the SDK tests. await repeatedly checks a condition while pumping the
 * main looper, so replies that answer there are delivered. event looks up what the SDK server
 * recorded.
 */
package com.zaldenia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Waits for server replies: requests run on an io thread and answer on the main looper. */
public final class Replies {

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds in all, and idles the main
        // looper after each sleep. A condition that is already true returns at once, without
        // sleeping.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a condition met on the last idle still passes and a
        // timeout fails with "no reply".
        assertTrue("no reply", done.getAsBoolean());
    }

    /** The last event the stand-in server got under this name, or null. */
    public static JsonObject event(String name) {
        JsonObject found = null;
        for (JsonObject event : SdkServer.events()) {
            // The loop does not stop at the first match, so the latest matching event in the
            // server's list is the one returned.
            if (name.equals(event.get("event_name").getAsString())) found = event;
        }
        return found;
    }
}
