package com.zaldenia.sdk.common.view.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.model.user.AccountScreens;
import com.zaldenia.sdk.model.user.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.floatview.FloatViewManager;
import sdkserver.SdkServer;

/** The float button the game shows and hides through event 1000. */
@RunWith(RobolectricTestRunner.class)
public class GameFloatViewTest {
    private DodUnityPlayerActivity game;

    @Before
    public void startGame() throws Exception {
        SdkServer.start();
        game = AccountScreens.startGame();
    }

    @After
    public void close() {
        FloatViewManager.destroy();
        SdkServer.stop();
    }

    private void gameEvent(String type) {
        PlatformInterface.GetPlatform().DealMessage(1000, "{\"CustomDataType\":\"" + type + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shownByGameAfterLoginAndAccountOpensUserCentre() {
        // the login reply's c_open 1 lets the button show
        gameEvent("ShowCenterView");
        assertNull(FloatViewManager.floatView);
        AccountScreens.guestLogin();
        gameEvent("ShowCenterView");
        GameFloatView button = FloatViewManager.floatView;
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isAttachedToWindow());

        button.rootView.performClick();
        assertEquals(View.VISIBLE, button.menuLayout.getVisibility());
        button.accountLayout.performClick();

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, button.menuLayout.getVisibility());
    }

    @Test
    public void hiddenByGame() {
        AccountScreens.guestLogin();
        gameEvent("ShowCenterView");
        gameEvent("HideCenterView");
        assertEquals(View.GONE, FloatViewManager.floatView.getVisibility());
    }

    @Test
    public void giftsAndPointsOpenTheServersPage() {
        AccountScreens.guestLogin();
        gameEvent("ShowCenterView");
        FloatViewManager.floatView.giftLayout.performClick();
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith(SdkServer.url() + "/official?app_id="));
        FloatViewManager.floatView.integralLayout.performClick();
        String points = shadowOf(game).getNextStartedActivity().getDataString();
        assertTrue(points.startsWith(SdkServer.url() + "/official?app_id=") && points.endsWith("&jump=1"));
    }
}
