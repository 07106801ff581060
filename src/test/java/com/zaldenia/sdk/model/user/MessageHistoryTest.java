/*
 * Checks that MessageHistory lists only the push messages whose app id equals the SDK's configured
 * app id. The test puts two rows for this app and one for "other-app" straight into the SDK's
 * database, then opens the screen and searches its list. Each test starts the local SdkServer and
 * the game, and the server is stopped afterwards.
 */
package com.zaldenia.sdk.model.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.manager.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import db.PushMessage;
import sdkserver.SdkServer;

/** The message history lists the pushes stored for this app. */
@RunWith(RobolectricTestRunner.class)
public class MessageHistoryTest {

    @Before
    public void startGame() throws Exception {
        // The server starts before the game because startGame waits for the init reply.
        SdkServer.start();
        AccountScreens.startGame();
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void listsThisAppsMessages() {
        String appId = ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID();
        FenlaDexSdk.GAME_SDK.getDb().pushMessageDao().insert(
                message("Maintenance tonight", appId), message("Gift for you", appId), message("Other game", "other-app"));

        View list = Robolectric.buildActivity(MessageHistory.class).setup().get().findViewById(R.id.message_list);
        // The list may fill after setup, so the test waits for one title before asserting on the
        // other and on the foreign row.
        AccountScreens.waitUntil(() -> AccountScreens.shows(list, "Gift for you"));
        assertTrue(AccountScreens.shows(list, "Maintenance tonight"));
        assertFalse(AccountScreens.shows(list, "Other game"));
    }

    private static PushMessage message(String title, String appId) {
        PushMessage message = new PushMessage();
        message.setTitle(title);
        message.setContent("text");
        message.setTime(System.currentTimeMillis());
        message.setAppId(appId);
        return message;
    }
}
