/*
 * Returns the advertising id from AdIdHelper. It refuses to run on the main thread and turns an
 * empty answer into an exception.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.os.Looper;

import logging.AdIdHelper;

/**
 * The Google advertising id, asked of Google Play services' id service through the SDK's
 * AdIdHelper. Throws where the service is missing; must not run on the main thread, which
 * delivers the connection.
 */
public class AdvertisingIdClient {
    public static String getGoogleAdId(Context context) throws Exception {
        // The loopers are compared by identity. A worker thread with no looper gets null here and
        // passes the check.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Cannot be called from the main thread");
        String id = AdIdHelper.query(context);
        // An empty string counts as no answer, so callers never receive an empty id.
        if (id.isEmpty())
            throw new IllegalStateException("Google Play services did not answer");
        return id;
    }
}
