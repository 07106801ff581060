/*
 * Checks the SDK's web screens. The androidUtils bridge of WebActivity returns the uuid and role
 * ids the game set. A picked photo reaches the page as a javascript image call, and SWebActivity
 * hands a picked video back through its upload callback. The cafe page opens after logins only
 * while the init reply allows it. Each test builds the game activity itself; only the cafe test
 * starts SdkServer, and the After method stops it after every test.
 */
package com.zaldenia.sdk.model.user;

import static com.zaldenia.sdk.model.user.AccountScreens.guestLogin;
import static com.zaldenia.sdk.model.user.AccountScreens.open;
import static com.zaldenia.sdk.model.user.AccountScreens.startGame;
import static com.zaldenia.sdk.model.user.AccountScreens.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.model.login.LoginActivity;
import com.zaldenia.sdk.model.web.CafeWebActivity;
import com.zaldenia.sdk.model.web.SWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** A notice page asks the JS bridge androidUtils for the player's ids; the cafe page after a login. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void bridgeAnswersWithTheUsersIds() throws Exception {
        DodUnityPlayerActivity game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        FenlaDexSdk.GAME_SDK.getTokenLogic().setUuid(game, "uuid-42");
        PlatformInterface.SetRoleInfo("{\"RoleID\":\"r9\",\"RoleName\":\"Hero\",\"AreaID\":\"3\",\"AreaName\":\"S3\"}");
        PlatformInterface.GetPlatform().DealMessage(12, "");

        android.os.Bundle bundle = new android.os.Bundle();
        // No server is started in this test; only the bridge object is checked, not what the page
        // loads.
        bundle.putString("url", "http://127.0.0.1:18731/notice");
        bundle.putString("title", game.getString(R.string.sp_notice_title));
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(game, WebActivity.class).putExtra("bundle", bundle)).setup().get();

        // The interface registered under androidUtils is the activity itself, hence the cast, and
        // getInfo is called from Java rather than from page script.
        WebActivity bridge = (WebActivity) shadowOf(page.webView).getJavascriptInterface("androidUtils");
        // getInfo returns a JSON string: uuid comes from setUuid, game_role_id from RoleID and
        // server_id from AreaID of the role info above.
        JsonObject info = JsonParser.parseString(bridge.getInfo()).getAsJsonObject();
        assertEquals("uuid-42", info.get("uuid").getAsString());
        assertEquals("r9", info.get("game_role_id").getAsString());
        assertEquals("3", info.get("server_id").getAsString());
    }

    @Test
    public void pickedPhotoReachesThePageAsAString() throws Exception {
        DodUnityPlayerActivity game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("url", "http://127.0.0.1:18731/notice");
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(game, WebActivity.class).putExtra("bundle", bundle)).setup().get();
        File photo = new File(page.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2x2 JPEG gives the result a real file at the listed path.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // onActivityResult is called directly with the photo request code and a one-path list
        // under PHOTOS_EXTRA_KEY.
        page.onActivityResult(WebActivity.REQUEST_PICK_PHOTO, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(WebActivity.PHOTOS_EXTRA_KEY, new ArrayList<>(List.of(photo.getPath()))));
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // Only the wrapper is checked: the URL must start with javascript:image(" and end with ")
        // and have the photo's string between them.
        assertTrue(url, url.startsWith("javascript:image(\"") && url.endsWith("\")"));
    }

    @Test
    public void feedbackPageTakesAFileWhoseSizeIsNotTold() {
        Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        SWebActivity feedback = Robolectric.buildActivity(SWebActivity.class).setup().get();
        // A one-element array lets the lambda record what the callback receives.
        Uri[][] given = {null};
        feedback.setUploadMessageArray(files -> given[0] = files);
        // no provider here answers for this file, so no cursor tells its size
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The test passes if the uri still comes back to the callback unchanged, with no size
        // known.
        feedback.onActivityResult(feedback.getVideoRequestCode(), Activity.RESULT_OK, new Intent().setData(video));
        assertArrayEquals(new Uri[] {video}, given[0]);
    }

    @Test
    public void cafeOpensAfterLoginWhileOpenUpToPopTimesADay() throws Exception {
        SdkServer.start();
        FenlaDexSdk.GAME_SDK.setAuto(true); // an earlier test's logout turns it off
        startGame();
        guestLogin();
        // cafes() drains every queued intent, and none of them was a CafeWebActivity.
        assertEquals(0, cafes()); // open 0

        // These change the init reply SdkServer gives, so the game is started again to fetch them.
        SdkServer.initBean().setOpen(1);
        SdkServer.initBean().setPop_times(2);
        SdkServer.initBean().setCafe_url("https://cafe.example/t5");
        DodUnityPlayerActivity game = startGame();
        // Waits until the stored open flag from the new reply reads 1 before logging in.
        waitUntil(() -> FenlaDexSdk.GAME_SDK.getTokenLogic().getOpen(game) == 1);
        loginAgain();
        // The first login after that opens the cafe, loading the configured cafe_url.
        CafeWebActivity cafe = open(CafeWebActivity.class);
        assertEquals("https://cafe.example/t5", shadowOf(cafe.getWebView()).getLastLoadedUrl());
        // With pop_times 2 the second login opens it once more and the third doesn't.
        loginAgain();
        assertEquals(1, cafes());
        loginAgain();
        assertEquals(0, cafes());
    }

    /** The game asks to log in again: the saved guest logs in by itself and goes past the bind-email warning. */
    private static void loginAgain() {
        PlatformInterface.GetPlatform().login();
        LoginActivity login = open(LoginActivity.class);
        waitUntil(() -> login.findViewById(R.id.tv_continue) != null);
        login.findViewById(R.id.tv_continue).performClick();
        // Waits for the login screen to finish so that what the login started is already queued
        // when cafes() looks.
        waitUntil(login::isFinishing);
    }

    /** How many cafe pages were started since the last look. */
    private static int cafes() {
        int n = 0;
        // Every started intent is drained, whatever its class, so each call counts only the cafes
        // started since the previous call.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            n += CafeWebActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }
}
