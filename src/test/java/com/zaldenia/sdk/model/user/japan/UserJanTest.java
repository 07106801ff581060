/*
 * Tests Japan's account centre. Before each test, SdkServer starts with the init reply's area set
 * to JP, then the game starts, a guest logs in and UserJanActivity is opened through
 * AccountScreens. One test binds Google through GoogleSignIn's Testing account and checks both the
 * button text and the stored bind list. The other sets a link code in the number tab and waits for
 * the success toast. The After method clears the Google account and stops the server.
 */
package com.zaldenia.sdk.model.user.japan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.model.user.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Japan's account centre, which the game's event 13 opens when the init reply's area is JP. */
@RunWith(RobolectricTestRunner.class)
public class UserJanTest {
    private UserJanActivity centre;

    @Before
    public void openCentre() throws Exception {
        SdkServer.start();
        // Set before startGame, since the area comes from the init reply that the game fetches
        // when it starts.
        SdkServer.initBean().setArea("JP");
        AccountScreens.startGame();
        AccountScreens.guestLogin();
        centre = AccountScreens.openCentre(UserJanActivity.class);
    }

    @After
    public void stopServer() {
        // Clearing it keeps a later test from finding this test's Google account still set.
        GoogleSignIn.Testing.setAccount(null, null);
        SdkServer.stop();
    }

    @Test
    public void bindGoogle() {
        GoogleSignIn.Testing.setAccount("g-2001", "google-id-token");
        TextView google = centre.findViewById(R.id.tv_bind_google);
        google.performClick();
        // The click starts a sign-in activity for a result, which is handed back here as RESULT_OK
        // with an empty intent.
        ShadowActivity.IntentForResult signIn = shadowOf(centre).getNextStartedActivityForResult();
        shadowOf(centre).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        // The bind is seen first as the button's text turning into the bound label, then as Google
        // being 1 in the stored bind list.
        AccountScreens.waitUntil(() -> centre.getString(R.string.sp_btn_bound).contentEquals(google.getText()));
        assertEquals(1, FenlaDexSdk.GAME_SDK.getTokenLogic().getBindList(centre).getGoogle());
    }

    @Test
    public void linkCodeInNumberTab() {
        ((ViewGroup) centre.findViewById(R.id.ll_right_parent)).getChildAt(1).performClick();
        // Idling lets the fragment transaction commit before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = centre.getSupportFragmentManager().findFragmentByTag("userNumber").requireView();
        // The tab must show the logged-in user's id somewhere in its view tree.
        assertTrue(AccountScreens.shows(tab, FenlaDexSdk.GAME_SDK.getTokenLogic().getUserId(centre)));

        ((EditText) tab.findViewById(R.id.et_link_code)).setText("Sakura2024");
        ((EditText) tab.findViewById(R.id.et_link_code_again)).setText("Sakura2024");
        tab.findViewById(R.id.tv_code_confirm).performClick();
        // Both fields hold the same code, and success shows only as the text of the latest toast.
        AccountScreens.waitUntil(() -> centre.getString(R.string.repeater_code_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
