/*
 * Drives DodADHelper the way the game does, with Init and a receiver object name and then
 * ShowVideoAD with a param. Each reply sent to UnityPlayer.MESSAGES is read as JSON with ret and
 * msg: ret 0 for a reward, negative values for the failures expected here. SdkServer runs once for
 * the class, and every test launches a fresh DodUnityPlayerActivity. A test picks the channel by
 * writing DodAdType into the meta-data before Init. The Testing hooks of the channel classes make
 * the next load, show or video fail or skip.
 */
package com.galrodex.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.huanju.ssp.sdk.inf.AdInfFactory;
import com.mob4399.adunion.AdUnionRewardVideo;
import com.mobgi.openapi.MGVideoAd;
import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.Replies;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.zaldenia.sdk.model.user.AccountScreens;

import cn.sirius.nga.NGASDK;

import org.json.JSONException;
import org.json.JSONObject;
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
import java.util.Arrays;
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
        // Startup messages are cleared after the launch settles, so each test counts only its own.
        UnityPlayer.MESSAGES.clear();
    }

    @Test
    public void manifestChannelRewardsAfterLogin() throws Exception {
        // The login reply's ad config gives the rewarded unit.
        Replies.await(() -> !FenlaDexSdk.GAME_SDK.getTokenLogic().getAccessToken(activity).isEmpty()
                && ConfigManager.CONFIG_MANAGER.isAgreeGdprPolicy());
        // The guest login happens in this test, and its messages are cleared before Init, so only
        // the ad reply is counted.
        AccountScreens.guestLogin();
        UnityPlayer.MESSAGES.clear();
        DodADHelper.getInstance().Init(activity, "AdObject");
        DodADHelper.getInstance().ShowVideoAD("reward-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, UnityPlayer.MESSAGES.size());
        // The reward echoes the ShowVideoAD param as msg with ret 0.
        assertArrayEquals(new String[]{"AdObject", "OnMessage", "{\"ret\":\"0\",\"msg\":\"reward-1\"}"},
                UnityPlayer.MESSAGES.get(0));
    }

    @Test
    public void gameLifecycleReachesChannel() throws Exception {
        List<String> calls = new ArrayList<>();
        Field channel = DodADHelper.class.getDeclaredField("mDodAd");
        channel.setAccessible(true);
        // The channel field mDodAd is replaced by a proxy that records each interface method name
        // and returns null, which shows which lifecycle calls reach the channel.
        channel.set(DodADHelper.getInstance(), Proxy.newProxyInstance(IDodAD.class.getClassLoader(),
                new Class<?>[]{IDodAD.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        game.pause().resume().pause().stop().destroy();
        // stop is not in the list: only pause, resume and destroy reach the channel, in the
        // activity's order.
        assertEquals("[onPause, onResume, onPause, onDestroy]", calls.toString());
    }

    @Test
    public void dodAdTypePicksTheChannel() {
        // AppLovin MAX tells the reward, then the close.
        setAdType("DodAppLovinMax");
        // Init is repeated after each DodAdType change; the test relies on Init reading the
        // channel again.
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

    @Test
    public void rewardOnlyForAWatchedVideo() {
        initChannel("DodJinLiAdType");
        // skipNextVideo ends the next video unfinished. The game then gets only ret -3 with the
        // channel's reason, and no reward message.
        MGVideoAd.Testing.skipNextVideo();
        assertEquals(Arrays.asList("{\"ret\":\"-3\",\"msg\":\"video not completed\"}"), show("r1"));
        initChannel("DodXiaoMiType");
        MMAdRewardVideo.Testing.skipNextVideo();
        assertEquals(Arrays.asList("{\"ret\":\"-3\",\"msg\":\"play video skipped\"}"), show("{\"CodeId\":\"c1\"}"));
    }

    @Test
    public void everyRequestIsAnswered() throws JSONException {
        // NuBiYa shows the video its first request loads; a failed load is told.
        initChannel("DodNuBiYaType");
        // A successful video echoes the param, here {}, as msg.
        assertEquals(Arrays.asList("{\"ret\":\"0\",\"msg\":\"{}\"}"), show("{}"));
        AdInfFactory.Testing.failNextLoad();
        // ret asserts exactly one message, so each failure case also proves that no reward came
        // with the error.
        assertEquals("-1", ret(show("{}")));
        // 4399 after a failed load, AppLovin's failed display, OPPO's and XiaoMi's failed loads
        AdUnionRewardVideo.Testing.failNextLoad();
        initChannel("DodM4399AdType");
        // The 4399 hook is armed before initChannel, the others after it; this case expects -2.
        assertEquals("-2", ret(show("r2")));
        initChannel("DodAppLovinMax");
        MaxRewardedAd.Testing.failNextShow();
        assertEquals("-3", ret(show("r3")));
        initChannel("DodOppoType");
        RewardVideoAd.Testing.failNextLoad();
        assertEquals("-1", ret(show("r4")));
        initChannel("DodXiaoMiType");
        MMAdRewardVideo.Testing.failNextLoad();
        assertEquals("-1", ret(show("{\"CodeId\":\"c1\"}")));
        // XiaoMi's reward param without a code id, or with an amount that is no number
        assertEquals("-2", ret(show("{}")));
        assertEquals("-2", ret(show("{\"CodeId\":\"c1\",\"RewardAmount\":\"ten\"}")));
    }

    @Test
    public void nextVideoAfterAShownOne() {
        // MeiZu loads the next video after the first is shown.
        initChannel("DodMeiZuAdType");
        // The first show's messages are thrown away; only the second request, expected to echo r2,
        // is checked.
        show("r1");
        assertEquals(Arrays.asList("{\"ret\":\"0\",\"msg\":\"r2\"}"), show("r2"));
        // UC's next load fails while the readied video plays: the video still gives its param.
        initChannel("DodUcAdType");
        NGASDK.Testing.failNextLoad();
        // Only the first message is checked, so any further message after the failed load does not
        // affect the result.
        assertEquals("{\"ret\":\"0\",\"msg\":\"r3\"}", show("r3").get(0));
    }

    private void initChannel(String adType) {
        setAdType(adType);
        DodADHelper.getInstance().Init(activity, "AdObject");
    }

    /** The messages the game gets for one video request. */
    private List<String> show(String param) {
        UnityPlayer.MESSAGES.clear();
        DodADHelper.getInstance().ShowVideoAD(param);
        // Drains the main looper so replies posted there reach MESSAGES before they are read. Only
        // the third element of each message, the JSON, is kept.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> told = new ArrayList<>();
        for (String[] message : UnityPlayer.MESSAGES) {
            told.add(message[2]);
        }
        return told;
    }

    /** The ret of the only message. */
    private static String ret(List<String> told) throws JSONException {
        // When there is not exactly one message, the failure text shows the whole list.
        assertEquals(told.toString(), 1, told.size());
        return new JSONObject(told.get(0)).getString("ret");
    }

    private void setAdType(String adType) {
        // Writes into the package info served by Robolectric's package manager, so code reading
        // the application's meta-data sees the new DodAdType.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("DodAdType", adType);
    }
}
