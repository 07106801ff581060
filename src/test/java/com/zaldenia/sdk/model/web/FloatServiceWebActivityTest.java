/*
 * Checks that the game's event 29, sent after a guest login against the local SdkServer, starts
 * FloatServiceWebActivity. It then checks that the activity's DWebView loads the server's service
 * page with the current uuid as a query parameter.
 */
package com.zaldenia.sdk.model.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.model.user.AccountScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;
import wendu.dsbridge.DWebView;

/** Customer service from the game's event 29. */
@RunWith(RobolectricTestRunner.class)
public class FloatServiceWebActivityTest {
    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void loadsTheAccountsServiceUrl() throws Exception {
        SdkServer.start();
        DodUnityPlayerActivity game = AccountScreens.startGame();
        // c_url of the login reply: the server's service page
        AccountScreens.guestLogin();

        PlatformInterface.GetPlatform().DealMessage(29, "");
        // The intent is read from the game activity's shadow and used to build the page, so its
        // extras reach it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        FloatServiceWebActivity page = Robolectric.buildActivity(FloatServiceWebActivity.class, intent).setup().get();

        DWebView web = page.findViewById(R.id.common_web_cafe);
        String uuid = FenlaDexSdk.GAME_SDK.getTokenLogic().getUuid(game);
        // With a uuid of u1, for example, the expected URL is SdkServer.url() +
        // "/service?uuid=u1".
        assertEquals(SdkServer.url() + "/service?uuid=" + uuid, shadowOf(web).getLastLoadedUrl());
    }
}
