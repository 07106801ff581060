package com.zaldenia.sdk.common.view.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.model.user.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.floatview.FloatViewManager;

/** The float button the game shows and hides through event 1000. */
@RunWith(RobolectricTestRunner.class)
public class GameFloatViewTest {
    private DodUnityPlayerActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
    }

    @After
    public void close() {
        FloatViewManager.destroy();
    }

    private void gameEvent(String type) {
        PlatformInterface.GetPlatform().DealMessage(1000, "{\"CustomDataType\":\"" + type + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shownByGameAndAccountOpensUserCentre() {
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
        gameEvent("ShowCenterView");
        gameEvent("HideCenterView");
        assertEquals(View.GONE, FloatViewManager.floatView.getVisibility());
    }
}
