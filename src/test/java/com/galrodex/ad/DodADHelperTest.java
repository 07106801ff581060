package com.galrodex.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.Replies;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.user.AccountScreens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DodADHelperTest {
    private ActivityController<DodUnityPlayerActivity> game;
    private DodUnityPlayerActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        activity = game.get();
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.MESSAGES.clear();
    }

    @Test
    public void manifestChannelRewardsAfterLogin() throws Exception {
        // The login reply's ad config gives the rewarded unit.
        Replies.await(() -> !FenlaDexSdk.GAME_SDK.getTokenLogic().getAccessToken(activity).isEmpty()
                && ConfigManager.CONFIG_MANAGER.isAgreeGdprPolicy());
        AccountScreens.guestLogin();
        UnityPlayer.MESSAGES.clear();
        DodADHelper.getInstance().Init(activity, "AdObject");
        DodADHelper.getInstance().ShowVideoAD("reward-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, UnityPlayer.MESSAGES.size());
        assertArrayEquals(new String[]{"AdObject", "OnMessage", "{\"ret\":\"0\",\"msg\":\"reward-1\"}"},
                UnityPlayer.MESSAGES.get(0));
    }

    @Test
    public void gameLifecycleReachesChannel() throws Exception {
        List<String> calls = new ArrayList<>();
        Field channel = DodADHelper.class.getDeclaredField("mDodAd");
        channel.setAccessible(true);
        channel.set(DodADHelper.getInstance(), Proxy.newProxyInstance(IDodAD.class.getClassLoader(),
                new Class<?>[]{IDodAD.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        game.pause().resume().pause().stop().destroy();
        assertEquals("[onPause, onResume, onPause, onDestroy]", calls.toString());
    }

    @Test
    public void dodAdTypePicksTheChannel() {
        // AppLovin MAX tells the reward, then the close.
        setAdType("DodAppLovinMax");
        DodADHelper.getInstance().Init(activity, "AdObject");
        DodADHelper.getInstance().ShowVideoAD("reward-2");
        assertArrayEquals(new String[]{"AdObject", "OnMessage", "{\"ret\":\"0\",\"msg\":\"reward-2\"}"},
                UnityPlayer.MESSAGES.get(0));
        assertArrayEquals(new String[]{"AdObject", "OnMessage", "{\"ret\":\"-6\",\"msg\":\"\"}"},
                UnityPlayer.MESSAGES.get(1));

        // U8SDK tells the reward with an empty msg.
        UnityPlayer.MESSAGES.clear();
        setAdType("DodU8SDKAdType");
        DodADHelper.getInstance().Init(activity, "AdObject");
        DodADHelper.getInstance().ShowVideoAD("{\"CodeId\":\"c1\",\"Extra\":\"gold\"}");
        assertEquals(1, UnityPlayer.MESSAGES.size());
        assertArrayEquals(new String[]{"AdObject", "OnMessage", "{\"ret\":\"0\",\"msg\":\"\"}"},
                UnityPlayer.MESSAGES.get(0));
    }

    private void setAdType(String adType) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("DodAdType", adType);
    }
}
