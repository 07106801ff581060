/*
 * Drives the game's platform calls through the IThirdPlatform from PlatformInterface.GetPlatform.
 * SdkServer runs for the whole class, and each test launches a fresh DodUnityPlayerActivity and
 * waits until the SDK holds an access token. Results are read from started activities,
 * UnityPlayer.MESSAGES, Robolectric log tags, recorded server requests and Replies events. The
 * tests cover init on launch, rotation, login waiting for consent, the user's consent answer, role
 * reporting, login, logout and exit, payment gating and the store review.
 */
package com.galrodex.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.google.android.ump.ConsentInformation;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.Replies;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.login.LoginActivity;
import com.zaldenia.sdk.model.purchasing.PurchasingActivity;
import com.zaldenia.sdk.model.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import consent.ConsentManager;

import sdkserver.SdkServer;

/** The game's calls into the platform, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformTest {
    private ActivityController<DodUnityPlayerActivity> controller;
    private DodUnityPlayerActivity game;
    private IThirdPlatform platform;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Before
    public void startGame() throws Exception {
        // Cleared before the launch rather than after, so a test reading the first message also
        // asserts that startup sent nothing ahead of it.
        UnityPlayer.MESSAGES.clear();
        controller = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        game = controller.get();
        platform = PlatformInterface.GetPlatform();
        // Every test starts only after the SDK has an access token, so login and payment run with
        // init done.
        Replies.await(() -> !FenlaDexSdk.GAME_SDK.getTokenLogic().getAccessToken(game).isEmpty());
    }

    @Test
    public void launcherStartsAndInitsSdkOnServer() {
        Intent launch = game.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        assertEquals(DodUnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(FenlaDexSdk.GAME_SDK.getmUnityPlayer() instanceof UnityPlayer);
        assertNotNull(SdkServer.lastRequest("/init/init"));
        // The token the SDK hands out is the one from the init reply.
        assertEquals(FenlaDexSdk.GAME_SDK.getInitBean().getAccess_token(), FenlaDexSdk.GAME_SDK.getTokenLogic().getAccessToken(game));
    }

    @Test
    public void rotationKeepsTheGame() {
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width is made 100 dp larger than height so the change reads as landscape.
        turned.screenWidthDp = turned.screenHeightDp + 100;
        controller.configurationChange(turned);
        // The activity is not recreated: both the controller and the SDK still hold the same
        // instance.
        assertSame(game, controller.get());
        assertSame(game, FenlaDexSdk.GAME_SDK.activity);
    }

    @Test
    public void loginWaitsForConsent() throws Exception {
        // The server holds init's reply, and with it the consent, until the login is asked for.
        synchronized (SdkServer.class) {
            // Everything in this block runs while the test holds SdkServer's class lock. With the
            // consent flag reset to false, the login call must start no activity yet.
            game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
            ConfigManager.CONFIG_MANAGER.setAgreeGdprPolicy(false);
            PlatformInterface.GetPlatform().login();
            assertNull(shadowOf(game).getNextStartedActivity());
        }
        // Once the lock is released and the flag turns true, the pending login opens
        // LoginActivity.
        Replies.await(() -> ConfigManager.CONFIG_MANAGER.isAgreeGdprPolicy());
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentFollowsTheUsersAnswer() throws Exception {
        // UMP keeps the user's answer (IAB TCF) in the default preferences: GDPR applies, declined.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", "0000000000").commit();
        ConfigManager.CONFIG_MANAGER.setAgreeGdprPolicy(false);
        new ConsentManager().requestConsent(game);
        Replies.await(() -> ConfigManager.CONFIG_MANAGER.isAgreeGdprPolicy());
        List<ShadowLog.LogItem> unityAds = ShadowLog.getLogsForTag("UnityAds");
        // The wait is for the policy flag to turn true, yet the declined answer must still appear
        // as gdpr.consent=false in the newest UnityAds log line.
        assertTrue(unityAds.get(unityAds.size() - 1).msg.contains("gdpr.consent=false"));
        // A consent update that fails still lets the waiting caller go on.
        ConsentInformation.Testing.failNextUpdate();
        boolean[] goneOn = {false};
        new ConsentManager().requestConsentWithListener(game, () -> goneOn[0] = true);
        Replies.await(() -> goneOn[0]);
    }

    @Test
    public void enterGameReportsRole() throws Exception {
        PlatformInterface.SetRoleInfo("{\"RoleID\":\"r7\",\"RoleName\":\"Hero\",\"Level\":\"12\",\"AreaID\":\"3\",\"AreaName\":\"S3\"}");
        // After DealMessage(12) the stored role arrives as a role_info event with renamed fields.
        // For example, RoleID r7 becomes role_id, Level 12 becomes role_level, AreaID 3 becomes
        // server_id, and event_value is added as {"type":1}.
        platform.DealMessage(12, "");
        Replies.await(() -> Replies.event("role_info") != null);
        JsonObject role = Replies.event("role_info");
        assertEquals("r7", role.get("role_id").getAsString());
        assertEquals("Hero", role.get("role_name").getAsString());
        assertEquals("12", role.get("role_level").getAsString());
        assertEquals("3", role.get("server_id").getAsString());
        assertEquals("{\"type\":1}", role.get("event_value").getAsString());
    }

    @Test
    public void loginLogoutAndExit() {
        platform.login();
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        platform.GameToPlatformLogout();
        // Logout opens UserActivity rather than LoginActivity. Exit is checked only through
        // OnPlatformExit being the newest message.
        assertEquals(UserActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        platform.exitGame();
        assertEquals("OnPlatformExit", UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[1]);
    }

    @Test
    public void payRefusedUntilAccountInfo() {
        String ext = "{\"PlatformID\":\"gem_60\",\"OrderID\":\"g-1\"}";
        platform.doSdkPay("gem_60", "60 gems", "", 1, 99, ext);
        // Before any account info arrives, pay is answered at once with OnPayCancel and -1.
        assertEquals(Arrays.asList("PlatformInterface", "OnPayCancel", "-1"), Arrays.asList(UnityPlayer.MESSAGES.get(0)));
        // Text that is not JSON is accepted without an exception and logs no
        // af_tutorial_completion.
        platform.DealMessage(20, "not json");
        assertFalse(ShadowLog.getLogsForTag("AppsFlyer").toString().contains("af_tutorial_completion"));
        // Two account infos are sent, the first with a millisecond createtime and the second with
        // a small one. After them, the same pay request opens PurchasingActivity.
        platform.DealMessage(20, "{\"accountname\":\"a1\",\"authtime\":1,\"createtime\":\"1700000000000\"}");
        platform.DealMessage(20, "{\"accountname\":\"a1\",\"authtime\":1,\"createtime\":\"2\"}");
        platform.doSdkPay("gem_60", "60 gems", "", 1, 99, ext);
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(PurchasingActivity.class.getName(), pay.getComponent().getClassName());
        // The price 99 becomes the amount 0.99, so prices are passed in hundredths.
        assertEquals("0.99", FenlaDexSdk.GAME_SDK.getPayParam().getAmount());
    }

    @Test
    public void storeReviewAndMarketPage() {
        ThirdPlatform.RequestStoreReview();
        // The review answer is only read after the main looper is drained, and it must be
        // reviewSuccess with ret 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("PlatformInterface", "reviewSuccess", "{\"ret\":\"0\"}"), Arrays.asList(UnityPlayer.MESSAGES.get(0)));
        ThirdPlatform.LaunchAppDetail("com.fenladex.t5", "com.android.vending");
        assertEquals("market://details?id=com.fenladex.t5", shadowOf(game).getNextStartedActivity().getDataString());
        assertEquals("other", platform.getSdkCountryInfo());
    }
}
