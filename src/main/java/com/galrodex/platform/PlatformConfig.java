/*
 * Reads the app's manifest meta-data through the context that DodBaseContext holds, so it works
 * only once DodBaseContext.Init has run.
 */
package com.galrodex.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galrodex.utilities.DodBaseContext;

public class PlatformConfig {
    /**
     * The application's manifest meta-data; null before PlatformInterface.init has given the
     * game activity.
     */
    public static Bundle GetMetaData() {
        // A null context means init has not run yet; the null result lets readMetaString fall back
        // to empty strings.
        Context context = DodBaseContext.GetApplicationContext();
        if (context == null)
            return null;
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
