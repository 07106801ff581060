/*
 * Checks that a language message sent through PlatformInterface.DealMessage changes the text that
 * SDK screens show afterwards. The open button of OverlayPermissionActivity must read in English
 * before the message and in Japanese after it.
 */
package com.zaldenia.sdk.common.manager;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.OverlayPermissionActivity;

/** The game's language event (1000, FENLADEX_LANGUAGE) switches the SDK screens' language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void gameLanguageEventSwitchesScreenText() {
        // The game activity is built first so the SDK is set up before PlatformInterface is used.
        Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        assertEquals("Open settings", openSettingsText());

        PlatformInterface.GetPlatform().DealMessage(1000, "{\"CustomDataType\":\"FENLADEX_LANGUAGE\",\"CustomDataValue\":\"ja\"}");

        assertEquals("設定を開く", openSettingsText());
    }

    private static String openSettingsText() {
        // A new screen is built on every call, so each reading shows the language in force when
        // that screen is created.
        OverlayPermissionActivity screen = Robolectric.buildActivity(OverlayPermissionActivity.class).setup().get();
        return ((TextView) screen.findViewById(R.id.dialog_open)).getText().toString();
    }
}
