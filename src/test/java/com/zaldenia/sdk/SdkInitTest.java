/*
 * Runs FenlaDexSdk.GAME_SDK against the SDK server, which is started once for the class and shared
 * by all its tests. Each test gets a fresh plain Activity and resets the server's init status to
 * 1. init() calls the SDK's init with a listener that writes initResult, then waits through
 * Replies.await until the answer arrives on the main looper. The tests cover a banned status, an
 * HTTP error code reaching an IView, the Wi-Fi state, an unreachable host, and role fields in
 * event reports.
 */
package com.zaldenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.bean.RoleInfo;
import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.model.dialog.ForbidDialog;
import com.zaldenia.sdk.model.listener.ISPGameListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;

import sdkserver.SdkServer;

/** SDK init, a failing request and event reports against the stand-in SDK server. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private Activity activity;
    private String initResult;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Server state outlives each test, so status 1 is restored here;
        // bannedAccountGetsForbidDialog sets 2 before its own init.
        SdkServer.initBean().setStatus(1);
    }

    private void init() throws Exception {
        // Cleared so that the await below waits for this call's answer and not for a result left
        // by an earlier call.
        initResult = null;
        FenlaDexSdk.GAME_SDK.init(activity, 0, new ISPGameListener() {
            @Override
            public void successInit() {
                initResult = "success";
            }

            @Override
            public void failInit() {
                initResult = "fail";
            }
        });
        Replies.await(() -> initResult != null);
    }

    @Test
    public void bannedAccountGetsForbidDialog() throws Exception {
        // Status 2 must make init fail, keep the init bean with that same status, and start
        // ForbidDialog from the activity passed to init.
        SdkServer.initBean().setStatus(2);
        init();
        assertEquals("fail", initResult);
        assertEquals(2, FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(activity).getStatus());
        assertEquals(ForbidDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorReachesFailData() throws Exception {
        init();
        final int[] failed = {0};
        // The server answers its next request with HTTP 429. init has already finished, so that
        // next request is the trackEvent call below.
        SdkServer.failNext(429);
        // Only failData matters here. It stores the code it receives, which must be the HTTP
        // status itself.
        new EventPresenter(new IView() {
            @Override
            public void onSuccessData(int code, String msg, Object result, String type) {
            }

            @Override
            public void failData(int code, String msg, String type) {
                failed[0] = code;
            }

            @Override
            public void noNetwork(String type) {
            }

            @Override
            public void onCompleted(String type) {
            }

            @Override
            public void dismissDialog() {
            }
        }).trackEvent("af_login", new HashMap<>(), "", "", "", "", "");
        Replies.await(() -> failed[0] != 0);
        assertEquals(429, failed[0]);
    }

    @Test
    public void initLeavesWifiOffWhenTheMacFileCannotBeRead() throws Exception {
        // this host has no wlan0, so the MAC read switches Wi-Fi on and finds no sysfs file
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, and after init it must still be off.
        wifi.setWifiEnabled(false);
        init();
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void unreachableServerFailsWithItsIoError() throws Exception {
        init();
        // nothing listens on port 1
        SdkApi api = HttpClientTools.HTTP_CLIENT_TOOLS.createJsonApi("http://127.0.0.1:1", SdkApi.class);
        Throwable cause = null;
        try {
            // toBlocking().first() rethrows the request's error wrapped in a RuntimeException. Its
            // cause must be the IOException, and the assertion message prints the cause if it is
            // not.
            api.setToken(new JsonObject()).toBlocking().first();
        } catch (RuntimeException e) {
            cause = e.getCause();
        }
        assertTrue(String.valueOf(cause), cause instanceof IOException);
    }

    @Test
    public void eventReportCarriesRole() throws Exception {
        init();
        RoleInfo role = new RoleInfo();
        role.setRole_id("r9");
        role.setRole_level("30");
        role.setServer_id("5");
        // The role set here must appear in the event report, while afLevelAchieved passes the
        // level on its own.
        FenlaDexSdk.GAME_SDK.setRoleInfo(role);
        FenlaDexEvent.SPEVENT.afLevelAchieved("30");
        Replies.await(() -> Replies.event("af_level_achieved") != null);
        JsonObject event = Replies.event("af_level_achieved");
        assertEquals("r9", event.get("role_id").getAsString());
        assertEquals("30", event.get("role_level").getAsString());
        assertEquals("5", event.get("server_id").getAsString());
        // role_name was never set on the RoleInfo, so the report must carry "no" in that field.
        assertEquals("no", event.get("role_name").getAsString());
    }
}
