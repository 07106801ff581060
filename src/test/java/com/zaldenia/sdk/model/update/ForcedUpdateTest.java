/*
 * Tests the forced update path from the init reply: when force_update is set, starting the game
 * opens UpdateActivity, its button opens UpdateDownloadActivity, and the finished download starts
 * the package installer on a content uri for the file. A second test gives a link with nothing
 * behind it and expects a network error toast and a closed screen. Both tests poll the main looper
 * with sleeps, since the download and the server replies come from other threads.
 */
package com.zaldenia.sdk.model.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import sdkserver.SdkServer;

/** The init reply asks for a forced update: the update screen, the download, the installer. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    @Before
    public void startServer() throws Exception {
        SdkServer.start();
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void forcedUpdateDownloadsAndOpensInstaller() throws Exception {
        // Set before the game activity is built, since the init reply at start decides whether the
        // update screen opens.
        SdkServer.initBean().setForce_update(1);
        // The link points at SdkServer, so the download is served locally.
        SdkServer.initBean().setDownload_link(SdkServer.url() + "/download/game.apk");
        Activity game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();

        Intent update = waitForStart(game);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        UpdateActivity updateActivity = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        updateActivity.findViewById(R.id.sp_btn_update_now).performClick();

        Intent download = shadowOf(updateActivity).getNextStartedActivity();
        assertEquals(UpdateDownloadActivity.class.getName(), download.getComponent().getClassName());
        UpdateDownloadActivity downloadActivity = Robolectric.buildActivity(UpdateDownloadActivity.class, download).setup().get();

        // The install intent is started only when the download has finished, so it is polled for.
        Intent install = waitForStart(downloadActivity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading through the content resolver proves the uri resolves to the downloaded file with
        // the bytes the server served.
        try (InputStream in = downloadActivity.getContentResolver().openInputStream(install.getData())) {
            assertEquals("stand-in update package", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void failedDownloadIsToldAndTheScreenCloses() throws Exception {
        // The intent is built by hand with the "bundle" extra, so the download screen is tested
        // without the update screen.
        Bundle bundle = new Bundle();
        bundle.putString("download_link", SdkServer.url() + "/download/missing.apk");
        UpdateDownloadActivity download = Robolectric.buildActivity(UpdateDownloadActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // Up to 100 rounds of 50 ms, about five seconds, for the failed download to close the
        // screen.
        for (int i = 0; i < 100 && !download.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(download.isFinishing());
        assertEquals(download.getString(R.string.sp_network_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first activity the given screen starts, idling the main looper each round; about
     * five seconds at most.
     */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        // assertNotNull on null always fails with this message, so the return below is never
        // reached.
        assertNotNull("no screen opened", null);
        return null;
    }
}
