/*
 * Drives the login screens end to end against the SDK server. openLogin makes the game's login
 * call and returns the LoginActivity it opens, while click and type act on that screen's views and
 * run the main looper. waitForGame polls UnityPlayer.MESSAGES for the message the game would
 * receive. Before each test the server enables guest, link-code, Naver and Facebook logins and
 * sets a contact address. The game messages are then cleared, auto login is turned back on, and
 * the game activity is built and waited on until init has stored an access token. Accounts are
 * made directly on the server through register and post, as another device would make them.
 */
package com.zaldenia.sdk.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zaldenia.sdk.model.user.AccountScreens.open;
import static com.zaldenia.sdk.model.user.AccountScreens.told;
import static com.zaldenia.sdk.model.user.AccountScreens.type;
import static com.zaldenia.sdk.model.user.AccountScreens.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.facebook.login.LoginManager;
import com.navercorp.nid.NaverIdLoginSDK;
import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.bean.LoginBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import account.LoginCache;
import logging.PasswordEncoder;
import logging.ToastUtil;
import sdkserver.SdkServer;

/** The game asks to log in (ThirdPlatform.login) and the player uses the login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        SdkServer.start();
        // These switches make the login screen show the guest, link-code, Naver and Facebook
        // buttons; click asserts that a button is shown before pressing it.
        SdkServer.initBean().getLogin_way().setTourist(1);
        SdkServer.initBean().getLogin_way().setRepeater(1);
        SdkServer.initBean().getLogin_way().setNaver(1);
        SdkServer.initBean().getLogin_way().setFacebook(1);
        // deletedAccountToastNamesContact expects this address inside the deleted-account toast.
        SdkServer.initBean().setServices_account("help@example.com");
        UnityPlayer.MESSAGES.clear();
        FenlaDexSdk.GAME_SDK.setAuto(true); // as at a process start: an earlier test's logout turned it off
        game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        // Init answers asynchronously. Waiting for a non-empty access token keeps a test from
        // starting login before init has finished.
        waitUntil(() -> !FenlaDexSdk.GAME_SDK.getTokenLogic().getAccessToken(game).isEmpty());
    }

    @After
    public void stopServer() {
        // Clears the Facebook account so that it cannot log in by itself in a later test.
        LoginManager.Testing.setAccount(null, null);
        SdkServer.stop();
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        String uuid = register("ann@example.com", "secret1").get("uuid").getAsString();
        LoginActivity login = emailLogin("ann@example.com", "secret1");

        // OnLoginSuccess carries uid and token, and the uid must be the uuid that the server
        // returned at registration.
        JSONObject told = waitForGame("OnLoginSuccess");
        assertEquals(uuid, told.getString("uid"));
        assertFalse(told.getString("token").isEmpty());
        assertTrue(login.isFinishing());
        assertEquals(uuid, FenlaDexSdk.GAME_SDK.getTokenLogic().getUuid(game));
        // After a successful email login, the email is kept as the saved auto-login username.
        assertEquals("ann@example.com", FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoMap(game).get("username"));
    }

    @Test
    public void wrongPasswordShowsServerErrorAndGameIsNotTold() throws Exception {
        register("bob@example.com", "secret1");
        LoginActivity login = emailLogin("bob@example.com", "wrong12");

        String wrong = game.getString(R.string.sp_error_password_invalid);
        // The error arrives with an asynchronous reply, so the test polls until the latest toast
        // shows the invalid-password text.
        waitUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(gameMessage("OnLoginSuccess"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerThenLoggedIn() throws Exception {
        LoginActivity login = openLogin();
        signUp(login, "cat@example.com");

        JSONObject told = waitForGame("OnLoginSuccess");
        assertEquals(FenlaDexSdk.GAME_SDK.getTokenLogic().getUuid(game), told.getString("uid"));
        assertEquals("cat@example.com", FenlaDexSdk.GAME_SDK.getTokenLogic().getUsername(game));
        assertTrue(login.isFinishing());

        // A second sign-up the same day is refused by the throttle (init's flush_num / flush_time).
        FenlaDexSdk.GAME_SDK.setAuto(false);
        signUp(openLogin(), "cod@example.com");
        assertEquals(game.getString(R.string.register_error), ShadowToast.getTextOfLatestToast());
        // The last register request still names the first email, so the throttle refused the
        // second sign-up before any request was sent.
        assertEquals("cat@example.com", SdkServer.lastRequest("/user/register").get("username").getAsString());
    }

    @Test
    public void linkCodeLogin() throws Exception {
        JsonObject account = register("dan@example.com", "secret1");
        JsonObject code = new JsonObject();
        code.addProperty("login_token", account.get("login_token").getAsString());
        // The server stores the repeater code as "x" followed by the Base64 of the code the player
        // types, here Link42.
        code.addProperty("repeater_code", "x" + Base64.getEncoder().encodeToString("Link42".getBytes(StandardCharsets.UTF_8)));
        assertEquals(200, post("/user/set-repeater-code", code).get("code").getAsInt());

        LoginActivity login = openLogin();
        click(login, R.id.tv_link_code_login);
        // The player enters user_uid as the user id, not the account's uuid.
        type(login, R.id.et_user_id, account.get("user_uid").getAsString());
        type(login, R.id.et_link_code, "Link42");
        click(login, R.id.tv_submit);

        assertEquals(account.get("uuid").getAsString(), waitForGame("OnLoginSuccess").getString("uid"));
        assertEquals("repeater", FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoMap(game).get("login_type"));
    }

    @Test
    public void linkCodeUidPastIntegerRangeIsUnknownUser() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_link_code_login);
        // 99999999999 is larger than the int maximum of 2147483647. The screen must report an
        // unknown user and send no login request.
        type(login, R.id.et_user_id, "99999999999");
        type(login, R.id.et_link_code, "Link42");
        click(login, R.id.tv_submit);

        assertEquals(game.getString(R.string.user_not_exist), ShadowToast.getTextOfLatestToast());
        assertNull(SdkServer.lastRequest("/user/login"));
    }

    @Test
    public void resetPasswordThenLoggedIn() throws Exception {
        String uuid = register("eve@example.com", "secret1").get("uuid").getAsString();
        LoginActivity login = openLogin();
        click(login, R.id.tv_forget_password);
        type(login, R.id.et_email, "eve@example.com");
        click(login, R.id.tv_submit);
        // The reset fragment only appears after the server accepts the email, so the test waits
        // for it to be resumed before typing.
        waitUntil(() -> login.findFragment("openReset") != null && login.findFragment("openReset").isResumed());

        // SdkServer.code returns the verification code the server created for that email.
        type(login, R.id.et_code, SdkServer.code("eve@example.com"));
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.tv_submit);

        assertEquals(uuid, waitForGame("OnLoginSuccess").getString("uid"));
        // The login that follows the reset must send newpass1 in encoded form.
        assertEquals(PasswordEncoder.encode("newpass1"), SdkServer.lastRequest("/user/login").get("password").getAsString());
    }

    @Test
    public void guestLogin() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_guest_login);

        // A guest without an email is warned first; "continue" goes into the game.
        waitUntil(() -> login.findViewById(R.id.tv_continue) != null);
        // The warning is on screen, and the game must not have been told of a login yet.
        assertEquals(0, told("OnLoginSuccess"));
        ((CheckBox) login.findViewById(R.id.cb_ignore)).setChecked(true);
        click(login, R.id.tv_continue);
        assertFalse(waitForGame("OnLoginSuccess").getString("uid").isEmpty());
        assertEquals(1, told("OnLoginSuccess"));
        assertEquals("tourist", FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoMap(game).get("login_type"));

        // "Don't show again": the next (auto) login goes straight in.
        UnityPlayer.MESSAGES.clear();
        LoginActivity auto = openLogin();
        waitForGame("OnLoginSuccess");
        // No UnbindWarn fragment was added, which shows the ignored warning was skipped.
        assertNull(auto.findFragment("UnbindWarn"));
    }

    @Test
    public void guestBindsEmailToFinishLogin() throws Exception {
        LoginActivity login = guestToBindEmail("gus@example.com");
        type(login, R.id.et_code, SdkServer.code("gus@example.com"));
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_submit);

        // The screen finishes once binding succeeds, and the game has been told of exactly one
        // login in total.
        waitUntil(login::isFinishing);
        assertEquals(1, told("OnLoginSuccess"));
        assertEquals("gus@example.com", FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoMap(game).get("username"));
        // After binding, the saved login type changes from tourist to login, with the email as the
        // username.
        assertEquals("login", FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoMap(game).get("login_type"));
    }

    @Test
    public void bindEmailResendStaysLockedAfterAWrongCode() throws Exception {
        LoginActivity login = guestToBindEmail("ivy@example.com");
        // A wrong code must not re-enable the resend button.
        type(login, R.id.et_code, "12345");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_submit);

        waitUntil(() -> game.getString(R.string.code_is_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.findViewById(R.id.tv_code_resend).isEnabled());
    }

    @Test
    public void savedLoginStaysInAppStorage() throws Exception {
        register("ida@example.com", "secret1");
        emailLogin("ida@example.com", "secret1");
        waitForGame("OnLoginSuccess");
        // Writes a login record that the checks below read back after the preferences are cleared.
        new LoginCache().saveLoginRecord(game, "ida@example.com", "pw", "login", "ida@example.com");

        // Nothing in shared storage; without the preferences the login reads back from the app's files.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "zaldenia/data/" + game.getPackageName() + "/info").exists());
        // With auto_file cleared, both readers below must fall back to the copy kept in the app's
        // files.
        game.getSharedPreferences("auto_file", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("pw", FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoMap(game).get("password"));
        assertEquals("pw", new LoginCache().loadAutoLogin(game).get("password"));
    }

    @Test
    public void clearingAnAccountBeforeAnyLoginIsSaved() {
        FenlaDexSdk.GAME_SDK.getAutoLoginLogic().clearLoginAccount("amy@example.com");
        // Both clears run with nothing saved and must not throw, and loadAutoMap must still return
        // null.
        new LoginCache().clearAccount("amy@example.com");
        assertNull(FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoMap(game));
    }

    @Test
    public void tooManyRequestsCodeShowsText() {
        // Code 429 shows the general network error text.
        ToastUtil.showCode(game, 429);
        assertEquals(game.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginResultWithAdConfigSerializes() throws Exception {
        LoginBean bean = new LoginBean();
        bean.setAd_config(new LoginBean.AdConfigBean());
        // Writing the bean throws NotSerializableException, and so fails this test, if LoginBean
        // or the AdConfigBean it holds cannot be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
    }

    @Test
    public void autoLoginThenCancel() throws Exception {
        register("fay@example.com", "secret1");
        emailLogin("fay@example.com", "secret1");
        waitForGame("OnLoginSuccess");

        // The saved account logs in by itself on the next login.
        UnityPlayer.MESSAGES.clear();
        LoginActivity auto = openLogin();
        // The Auto fragment shows while the saved account logs in by itself.
        assertNotNull(auto.findFragment("Auto"));
        waitForGame("OnLoginSuccess");
        waitUntil(auto::isFinishing);

        // With the cancel button on, the player cancels: back to the login screen, game not told.
        game.getSharedPreferences("token_file", Context.MODE_PRIVATE).edit().putInt("auto_login_cancel", 1).commit();
        UnityPlayer.MESSAGES.clear();
        LoginActivity cancelled = openLogin();
        click(cancelled, R.id.sp_btn_login_calcel_auto);
        assertTrue(cancelled.isFinishing());
        Intent next = shadowOf(cancelled).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // About 4 s of looper time and 1 s of real sleep: 20 rounds of 200 ms and 50 ms. A login
        // still pending from the cancelled screen would have reached the game by then.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertNull(gameMessage("OnLoginSuccess"));
        // The intent the cancelled screen started must open the manual Login fragment.
        LoginActivity manual = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manual.findFragment("Login"));
    }

    @Test
    public void naverLogin() throws Exception {
        // Sets the account the Naver login returns; the finally block clears it so later tests see
        // no account.
        NaverIdLoginSDK.Testing.setAccount("naver-7", "naver-token");
        try {
            LoginActivity login = openLogin();
            click(login, R.id.tv_login_naver);

            assertFalse(waitForGame("OnLoginSuccess").getString("uid").isEmpty());
            assertEquals("naver-7", SdkServer.lastRequest("/user/login").get("naver_id").getAsString());
            assertEquals("naver", FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoMap(game).get("login_type"));
        } finally {
            NaverIdLoginSDK.Testing.setAccount(null, null);
        }
    }

    @Test
    public void savedFacebookAccountLogsInByItself() throws Exception {
        LoginManager.Testing.setAccount("fb-9", "fb-token");
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_facebook);
        // Delivers an OK result to the activity that the Facebook click started for a result, as
        // if the player had approved.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitForGame("OnLoginSuccess");

        UnityPlayer.MESSAGES.clear();
        LoginActivity auto = openLogin();
        assertNotNull(auto.findFragment("Auto"));
        waitForGame("OnLoginSuccess");
        // The auto login must reuse the saved Facebook id and token.
        assertEquals("fb-9", SdkServer.lastRequest("/user/login").get("facebook_id").getAsString());
        assertEquals("fb-token", SdkServer.lastRequest("/user/login").get("facebook_token").getAsString());
    }

    @Test
    public void deletedAccountToastNamesContact() throws Exception {
        // register's reply is posted back as the delete request, and its login_token picks the
        // account to delete.
        post("/user/user-del", register("hal@example.com", "secret1")); // the reply carries its login_token
        emailLogin("hal@example.com", "secret1");

        // The deleted-account text has the contact address formatted into it.
        String deleted = game.getString(R.string.user_delete, "help@example.com");
        waitUntil(() -> deleted.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyEmailIsCaughtByTheScreen() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);

        assertEquals(game.getString(R.string.sp_error_email_empty), ShadowToast.getTextOfLatestToast());
        // The screen rejects the empty email itself, so no login request reaches the server.
        assertNull(SdkServer.lastRequest("/user/login"));
    }

    /** The game's login call, and the screen it opens. */
    private LoginActivity openLogin() throws Exception {
        PlatformInterface.GetPlatform().login();
        LoginActivity login = open(LoginActivity.class);
        // Lets the screen's first fragment settle before the test clicks or types.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** The login screen's email login, filled in and sent. */
    private LoginActivity emailLogin(String email, String password) throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        return login;
    }

    /** A guest login, then the bind-email screen for this email (its code sent). */
    private LoginActivity guestToBindEmail(String email) throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_guest_login);
        waitUntil(() -> login.findViewById(R.id.tv_continue) != null);
        click(login, R.id.tv_register);
        type(login, R.id.et_email, email);
        click(login, R.id.tv_submit);
        waitUntil(() -> login.findViewById(R.id.et_code) != null);
        return login;
    }

    /** The register screen, filled in and sent. */
    private static void signUp(LoginActivity login, String email) {
        click(login, R.id.tv_register);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "secret1");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.tv_signUp);
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails early on a hidden view, because performClick would still fire on a view the player
        // could not see.
        assertTrue(view.isShown());
        view.performClick();
        // Runs the work the click posted before the test takes its next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject gameMessage(String method) throws Exception {
        // The scan holds the list's lock, so it waits for any writer that locks the same list.
        synchronized (UnityPlayer.MESSAGES) {
            for (String[] message : UnityPlayer.MESSAGES) {
                // Index 1 is the method and index 2 is its JSON payload. The first match wins,
                // which is why tests clear MESSAGES before a second login.
                if (message[1].equals(method)) {
                    return new JSONObject(message[2]);
                }
            }
        }
        return null;
    }

    private static JSONObject waitForGame(String method) throws Exception {
        waitUntil(() -> {
            try {
                return gameMessage(method) != null;
            } catch (Exception e) {
                // A payload that is not valid JSON counts as not arrived yet, so waitUntil keeps
                // polling.
                return false;
            }
        });
        return gameMessage(method);
    }

    /** An account made on the server, as another device would; the reply's LoginBean. */
    private static JsonObject register(String email, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("username", email);
        // The password is encoded the same way the app encodes it, so the app's later login with
        // the plain password matches.
        body.addProperty("password", PasswordEncoder.encode(password));
        // Only the reply's data object is returned, which is the LoginBean the tests read uuid,
        // user_uid and login_token from.
        return post("/user/register", body).getAsJsonObject("data");
    }

    private static JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SdkServer.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException from getInputStream for a status of 400 or more,
        // which fails the calling test; otherwise the body is parsed as a JSON object.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
