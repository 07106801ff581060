/*
 * Exercises the DodLib that DodUnityPlayerActivity returns from GetDodLib, using a freshly
 * launched activity for each test. It covers battery level from a battery-changed broadcast,
 * clipboard writes, the restart intent and permission checks on both sides of Android M. It also
 * covers the CDN download flag that DodLibConfig reads from the application's meta-data.
 */
package com.galrodex.dodlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.galrodex.unityplayer.DodUnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The device calls the game makes on the launcher's DodLib. */
@RunWith(RobolectricTestRunner.class)
public class DodLibTest {
    private DodUnityPlayerActivity activity;
    private DodLib dodLib;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        dodLib = activity.GetDodLib();
    }

    @Test
    public void batteryLevel() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 4));
        shadowOf(Looper.getMainLooper()).idle();
        // Level 3 of scale 4 gives 3 / 4 × 100 = 75, so the level comes back as a percentage.
        assertEquals(75, dodLib.GetBatteryLevel());
    }

    @Test
    public void clipboard() {
        dodLib.SaveStringToClipboard("UID 10086");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("UID 10086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void restartFindsItsActivity() {
        // RestartApp(0) must start an intent that the package manager resolves to an activity. The
        // application's queue of started activities is read, not the activity's.
        dodLib.RestartApp(0);
        Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(activity.getPackageManager().resolveActivity(restart, 0));
    }

    @Test
    public void permissionCheck() {
        // Robolectric denies runtime permissions until they are granted, so RECORD_AUDIO starts
        // out false.
        assertFalse(dodLib.checkPermission(Manifest.permission.RECORD_AUDIO));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(dodLib.checkPermission(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void permissionGrantedAtInstallBeforeM() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 to take the pre-M path, where the check passes without any
        // grant. finally restores the real value so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            assertTrue(dodLib.checkPermission(Manifest.permission.CAMERA, "camera"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void cdnSplitDownloadFromMetaData() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean(DodLibMeta.HaveCdnDownload, true);
        // Init must succeed and pick up the flag just written into the meta-data.
        assertTrue(DodLibConfig.Init());
        assertTrue(DodLibConfig.IsHaveCdnDownload());
    }
}
