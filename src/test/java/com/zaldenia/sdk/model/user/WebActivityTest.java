package com.zaldenia.sdk.model.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A notice page asks the JS bridge androidUtils for the player's ids. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void bridgeAnswersWithTheUsersIds() throws Exception {
        DodUnityPlayerActivity game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        FenlaDexSdk.GAME_SDK.getTokenLogic().setUuid(game, "uuid-42");
        PlatformInterface.SetRoleInfo("{\"RoleID\":\"r9\",\"RoleName\":\"Hero\",\"AreaID\":\"3\",\"AreaName\":\"S3\"}");
        PlatformInterface.GetPlatform().DealMessage(12, "");

        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("url", "http://127.0.0.1:18731/notice");
        bundle.putString("title", game.getString(R.string.sp_notice_title));
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(game, WebActivity.class).putExtra("bundle", bundle)).setup().get();

        WebActivity bridge = (WebActivity) shadowOf(page.webView).getJavascriptInterface("androidUtils");
        JsonObject info = JsonParser.parseString(bridge.getInfo()).getAsJsonObject();
        assertEquals("uuid-42", info.get("uuid").getAsString());
        assertEquals("r9", info.get("game_role_id").getAsString());
        assertEquals("3", info.get("server_id").getAsString());
    }
}
