/*
 * Requests one runtime permission whenever it is still missing, using the same request code for
 * every permission.
 */
package com.galrodex.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class XXPermissionHelper {
    /**
     * Results arrive in onRequestPermissionsResult under this code, which does not tell one
     * requested permission from another.
     */
    private static final int REQUEST_CODE = 1024;

    /** Asks again on every call while the permission is not granted. */
    public static void ConstantRequestPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
