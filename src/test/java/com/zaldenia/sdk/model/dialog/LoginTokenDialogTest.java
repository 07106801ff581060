/*
 * Follows code 10008 arriving on an AgreementActivity. The screen must start LoginTokenDialog, and
 * the dialog's OK button must finish both screens and send OnPlatformLogout to the game. The
 * server runs for each test, and the game is built and its login started first so there is a
 * session to end.
 */
package com.zaldenia.sdk.model.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.model.login.AgreementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** An expired login token (10008) on an SDK screen: the dialog logs out, closes the SDK screens, tells the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginTokenDialogTest {

    @Before
    public void startServer() throws Exception {
        SdkServer.start();
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void expiredTokenLogsOutAndClosesSdkScreens() {
        Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        PlatformInterface.GetPlatform().login();
        Bundle bundle = new Bundle();
        // AgreementActivity reads its page URL from a Bundle stored under the extra "bundle"; here
        // it points at the server's policy page.
        bundle.putString("url", SdkServer.url() + "/site/policy?lang=en");
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();

        // Calls the view callback directly, as a request that answered with code 10008 would.
        screen.onSuccessData(10008, "", null, "any");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginTokenDialog.class.getName(), next.getComponent().getClassName());
        // Cleared after the login messages so that only what the dialog sends is checked below.
        UnityPlayer.MESSAGES.clear();
        LoginTokenDialog dialog = Robolectric.buildActivity(LoginTokenDialog.class, next).setup().get();
        dialog.findViewById(R.id.tv_notice_ok).performClick();

        assertTrue(screen.isFinishing() && dialog.isFinishing());
        // Index 1 of a message is the method name, and the last message sent must be the logout
        // notice.
        assertEquals("OnPlatformLogout", UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[1]);
    }
}
