/*
 * Exercises the float button that the game shows and hides with DealMessage event 1000, together
 * with the FloatBall, FloatTab and FloatWidget views. Each test starts the SDK server and the game
 * through AccountScreens. Most tests then log in as a guest, because the button only appears after
 * login. FloatViewManager keeps the button in a static field, so close destroys it and stops the
 * server after every test. Touches are sent with MotionEvent.obtain, and the main looper is run
 * for a set time so that posted moves and delayed work finish before the assertions.
 */
package com.zaldenia.sdk.common.view.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.model.user.AccountScreens;
import com.zaldenia.sdk.model.user.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.floatview.FloatViewManager;
import floatball.FloatBall;
import floatball.FloatTab;
import floatball.FloatWidget;
import sdkserver.SdkServer;

/** The float button the game shows and hides through event 1000, and the floatball versions. */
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
        // floatView is static; without destroy the next test would find this test's button.
        FloatViewManager.destroy();
        SdkServer.stop();
    }

    private void gameEvent(String type) {
        // Sends a message that holds only CustomDataType as event 1000, then runs the looper so
        // the view change it posts is applied.
        PlatformInterface.GetPlatform().DealMessage(1000, "{\"CustomDataType\":\"" + type + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shownByGameAfterLoginAndAccountOpensUserCentre() {
        // the login reply's c_open 1 lets the button show
        gameEvent("ShowCenterView");
        // Before login the show event is ignored, so no button exists yet.
        assertNull(FloatViewManager.floatView);
        AccountScreens.guestLogin();
        gameEvent("ShowCenterView");
        GameFloatView button = FloatViewManager.floatView;
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isAttachedToWindow());

        // A tap on the button opens the menu. A tap on its account row then starts UserActivity
        // and hides the menu again.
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
        // Both rows open a page on the server's /official path with app_id, and the points row
        // adds &jump=1 at the end.
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith(SdkServer.url() + "/official?app_id="));
        FloatViewManager.floatView.integralLayout.performClick();
        String points = shadowOf(game).getNextStartedActivity().getDataString();
        assertTrue(points.startsWith(SdkServer.url() + "/official?app_id=") && points.endsWith("&jump=1"));
    }

    @Test
    public void dragsStraightSideways() {
        AccountScreens.guestLogin();
        gameEvent("ShowCenterView");
        GameFloatView button = FloatViewManager.floatView;
        // Down at (20, 30), then a move to (320, 30). The 300 px horizontal step must move the
        // window's x by exactly 300.
        button.onTouch(button.rootView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 30, 0));
        button.onTouch(button.rootView, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 320, 30, 0));
        assertEquals(300, button.layoutParams.x);
    }

    private <T extends ViewGroup> T container(T container) {
        // -1 is MATCH_PARENT for both sides, so the container fills the content view and the views
        // inside it get attached and laid out.
        game.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        return container;
    }

    /** Sends the touch to the icon and lets the looper run for the given time. */
    private void touch(View icon, int action, int x, int y, long thenMillis) {
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // idleFor advances the looper clock, so delayed posts such as slides and hides run within
        // the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMillis));
    }

    /** Presses the icon at (x, y), lifts it at (upX, upY), then lets the looper run. */
    private void press(View icon, int x, int y, int upX, int upY, long thenMillis) {
        touch(icon, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(icon, MotionEvent.ACTION_UP, upX, upY, thenMillis);
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    @Test
    public void floatBallWithACustomViewDragsInARelativeLayout() {
        RelativeLayout container = container(new RelativeLayout(game));
        View custom = LayoutInflater.from(game).inflate(R.layout.float_view, null);
        FloatBall ball = new FloatBall.Builder(game, container).setCustomView(custom).build();
        // The custom view must be added straight into the container rather than wrapped inside
        // another view.
        assertSame(container, custom.getParent());
        // In a RelativeLayout the ball is placed by its layout margins. A drag from (30, 420) to
        // (60, 320) must end with left 30 and top 300.
        touch(ball.floatIcon, MotionEvent.ACTION_DOWN, 30, 420, 0);
        touch(ball.floatIcon, MotionEvent.ACTION_MOVE, 60, 320, 100);
        assertEquals(30, margins(ball.floatIcon).leftMargin);
        assertEquals(300, margins(ball.floatIcon).topMargin);
    }

    @Test
    public void floatBallTappedSoonAfterASlideKeepsItsPanel() {
        FloatBall ball = new FloatBall.Builder(game, container(new FrameLayout(game))).build();
        // The 1000 ms wait lets the slide finish, so the next press lands on the ball at its new
        // place by the left edge.
        press(ball.floatIcon, 230, 420, 30, 420, 1000); // slides to the left edge
        press(ball.floatIcon, 10, 420, 10, 420, 1500); // a tap opens the panel for 2 s
        assertEquals(View.VISIBLE, ball.openUserLeft.getVisibility());
    }

    @Test
    public void floatTabDraggedUpInARelativeLayoutOpensNoMenu() {
        FloatTab tab = new FloatTab.FloatTabBuilder(game, container(new RelativeLayout(game))).build();
        touch(tab.floatIcon, MotionEvent.ACTION_DOWN, 30, 420, 0);
        // A 100 px move straight up counts as a drag, so the following up event must open neither
        // tab.
        touch(tab.floatIcon, MotionEvent.ACTION_MOVE, 30, 320, 0);
        touch(tab.floatIcon, MotionEvent.ACTION_UP, 30, 320, 100);
        assertEquals(300, margins(tab.floatIcon).topMargin);
        assertEquals(View.GONE, tab.leftTab.getVisibility());
        assertEquals(View.GONE, tab.rightTab.getVisibility());
    }

    @Test
    public void floatWidgetShowsACustomViewWithItsTransition() {
        RelativeLayout container = container(new RelativeLayout(game));
        View custom = LayoutInflater.from(game).inflate(R.layout.float_email_view, null);
        FloatWidget widget = new FloatWidget.Builder(game, container).setCustomView(custom).build();
        // 100 ms lets the widget's posted setup run before the checks on the custom view's parent,
        // leftView and the container's LayoutTransition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertSame(container, custom.getParent());
        assertNotNull(widget.leftView);
        assertNotNull(container.getLayoutTransition());
    }
}
