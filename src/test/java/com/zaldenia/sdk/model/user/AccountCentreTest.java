/*
 * Drives the account centre screens for a guest who has just logged in, by clicks and typed text
 * through the AccountScreens helpers. Each test starts SdkServer, the game and a guest login, then
 * checks toasts, how often each game callback fired (told) and the SDK's login and bind state.
 * Email bind, password change, account delete and logout are covered, including a delete result
 * kept across a recreated activity and a pause while a request is out. SdkServer.code gives the
 * verification code it sent, so a bind can finish without a mail.
 */
package com.zaldenia.sdk.model.user;

import static com.zaldenia.sdk.model.user.AccountScreens.dialog;
import static com.zaldenia.sdk.model.user.AccountScreens.guestLogin;
import static com.zaldenia.sdk.model.user.AccountScreens.open;
import static com.zaldenia.sdk.model.user.AccountScreens.openCentre;
import static com.zaldenia.sdk.model.user.AccountScreens.startGame;
import static com.zaldenia.sdk.model.user.AccountScreens.told;
import static com.zaldenia.sdk.model.user.AccountScreens.type;
import static com.zaldenia.sdk.model.user.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.model.bind.BindEmailActivity;
import com.zaldenia.sdk.model.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import logging.PasswordEncoder;
import sdkserver.SdkServer;

/** The account centre the game opens (event 13), for a guest who has just logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    @Before
    public void logIn() throws Exception {
        SdkServer.start();
        SdkServer.initBean().setLog_on("1"); // the copy row's quick taps open the settings screen
        startGame();
        guestLogin();
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void bindEmail() {
        BindEmailActivity bind = openBindEmail("mia@example.com");
        // The code has to be sent before submitting; the success toast shows the server took the
        // request.
        bind.findViewById(R.id.tv_code_resend).performClick();
        waitUntil(() -> bind.getString(R.string.email_send_success).equals(ShadowToast.getTextOfLatestToast()));

        // "12345" is not the code the server sent, so it is refused and the screen stays open.
        type(bind, R.id.et_code, "12345");
        type(bind, R.id.et_password, "secret1");
        bind.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> bind.getString(R.string.code_is_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());

        // The real code from the server completes the bind and closes the screen.
        type(bind, R.id.et_code, SdkServer.code("mia@example.com"));
        bind.findViewById(R.id.tv_submit).performClick();
        waitUntil(bind::isFinishing);
        assertEquals(1, told("OnBindAccountSuccess"));
        assertTrue(FenlaDexSdk.GAME_SDK.isEmailBind());
    }

    @Test
    public void changePassword() {
        ChagePasswordActivity change = sendPasswordChange("leo@example.com");
        waitUntil(change::isFinishing);

        // Counted first because the guest login already fired OnLoginSuccess; only an increase
        // counts.
        int logins = told("OnLoginSuccess");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, "leo@example.com");
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        // The old password is refused after the change, and no login callback fires.
        waitUntil(() -> login.getString(R.string.sp_error_password_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(logins, told("OnLoginSuccess"));

        type(login, R.id.et_password, "secret2");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> told("OnLoginSuccess") > logins);
    }

    @Test
    public void changePasswordAnsweredWhileTheScreenIsAway() {
        ChagePasswordActivity change = sendPasswordChange("ada@example.com");
        // the player leaves the screen for a moment while the request is out
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(change);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(change);
        waitUntil(change::isFinishing);
        // The auto-login record keeps the encoded new password, so the next auto-login uses it.
        assertEquals(PasswordEncoder.encode("secret2"),
                FenlaDexSdk.GAME_SDK.getAutoLoginLogic().loadAutoJson(change).get("LastLoginPassword").getAsString());
    }

    @Test
    public void deleteResultSurvivesATurnOfThePhone() {
        // The controller is kept so the activity can be recreated below.
        ActivityController<UserDeleteActivity> delete = Robolectric.buildActivity(UserDeleteActivity.class).setup();
        delete.get().findViewById(R.id.tv_confirm).performClick();
        dialog(delete.get(), "logoutTips");
        // Recreating the activity mimics a turn of the phone; the tips dialog must still be there
        // on the new instance.
        delete.recreate();
        dialog(delete.get(), "logoutTips").findViewById(R.id.tv_delete_confirm).performClick();
        assertTrue(delete.get().isFinishing());
        assertEquals(1, told("OnPlatformLogout"));
    }

    @Test
    public void deleteAccountThenCooldown() {
        UserActivity centre = openCentre(UserActivity.class);
        centre.findViewById(R.id.tv_delete_user).performClick();
        UserDeleteActivity delete = open(UserDeleteActivity.class);
        delete.findViewById(R.id.tv_confirm).performClick();
        dialog(delete, "logoutTips").findViewById(R.id.tv_delete_confirm).performClick();
        assertTrue(delete.isFinishing());
        assertEquals(1, told("OnPlatformLogout"));
        // the centre closes with the deleted account
        shadowOf(centre).receiveResult(new Intent(centre, UserDeleteActivity.class), shadowOf(delete).getResultCode(), null);
        assertTrue(centre.isFinishing());

        // a second request within the cooldown is refused before the screen opens
        openCentre(UserActivity.class).findViewById(R.id.tv_delete_user).performClick();
        assertEquals(centre.getString(R.string.sp_cancleAccount_Alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logOutFromCentre() {
        UserActivity centre = openCentre(UserActivity.class);
        centre.findViewById(R.id.tv_logoutAccount).performClick();
        // a guest without email is warned first; "later" logs out anyway
        dialog(centre, "logoutTips").findViewById(R.id.sp_btn_network_later).performClick();
        waitUntil(() -> told("OnPlatformLogout") == 1);
        assertTrue(centre.isFinishing());
        assertFalse(FenlaDexSdk.GAME_SDK.isLogin());
    }

    @Test
    public void threeQuickTapsOnCopyRowOpenSettings() {
        View copy = openCentre(UserActivity.class).findViewById(R.id.fb_copy);
        assertTrue(copy.isShown());
        copy.performClick();
        copy.performClick();
        copy.performClick();
        open(SettingDataAct.class);
    }

    /** Binds the email with password "secret1", then changes it to "secret2" and sends. */
    private static ChagePasswordActivity sendPasswordChange(String email) {
        // Binding first makes the email button open the password change rather than the bind
        // screen.
        bindEmail(email, "secret1");
        // a bound account's email button opens the password change
        openCentre(UserActivity.class).findViewById(R.id.tv_email_bind).performClick();
        ChagePasswordActivity change = open(ChagePasswordActivity.class);
        type(change, R.id.et_old_pw, "secret1");
        type(change, R.id.et_new_pw, "secret2");
        change.findViewById(R.id.bt_submit).performClick();
        return change;
    }

    private static BindEmailActivity openBindEmail(String email) {
        openCentre(UserActivity.class).findViewById(R.id.tv_email_bind).performClick();
        BindEmailActivity bind = open(BindEmailActivity.class);
        type(bind, R.id.et_email, email);
        return bind;
    }

    private static void bindEmail(String email, String password) {
        BindEmailActivity bind = openBindEmail(email);
        bind.findViewById(R.id.tv_code_resend).performClick();
        // Waits until the server has made the code before typing it.
        waitUntil(() -> SdkServer.code(email) != null);
        type(bind, R.id.et_code, SdkServer.code(email));
        type(bind, R.id.et_password, password);
        bind.findViewById(R.id.tv_submit).performClick();
        waitUntil(bind::isFinishing);
    }
}
