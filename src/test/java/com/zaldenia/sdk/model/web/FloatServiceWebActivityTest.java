package com.zaldenia.sdk.model.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

/** Customer service from the game's event 29. */
@RunWith(RobolectricTestRunner.class)
public class FloatServiceWebActivityTest {
    @Test
    public void loadsTheAccountsServiceUrl() {
        DodUnityPlayerActivity game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        // c_url of the login reply
        FenlaDexSdk.GAME_SDK.getTokenLogic().setServiceUrl(game, "http://127.0.0.1:18731/service?uid=7");

        PlatformInterface.GetPlatform().DealMessage(29, "");
        Intent intent = shadowOf(game).getNextStartedActivity();
        FloatServiceWebActivity page = Robolectric.buildActivity(FloatServiceWebActivity.class, intent).setup().get();

        DWebView web = page.findViewById(R.id.common_web_cafe);
        assertEquals("http://127.0.0.1:18731/service?uid=7", shadowOf(web).getLastLoadedUrl());
    }
}
