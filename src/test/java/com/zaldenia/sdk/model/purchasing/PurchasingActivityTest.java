/*
 * Runs the SDK's purchase flow from the game's side under Robolectric, with SdkServer answering
 * the SDK's requests and the BillingClient, PurchaseClient and IapHelper test hooks acting as the
 * stores. Each test starts the server, resets every store hook, registers a player, then calls
 * FenlaDexSdk.purchasing and builds the PurchasingActivity from the intent the game screen
 * started. Results are read from three places: the told list the listener fills, the server's
 * order record for sdkOrderId, and the SDK's cached order list. waitFor advances the main looper
 * one task at a time, so a test can change server state between the order being created and its
 * receipt check.
 */
package com.zaldenia.sdk.model.purchasing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.gaa.sdk.iap.PurchaseClient;
import com.google.gson.JsonObject;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.LoginBean;
import com.zaldenia.sdk.bean.PurchasingParam;
import com.zaldenia.sdk.bean.RoleInfo;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.CommonPresenter;
import com.zaldenia.sdk.model.listener.IPurchasingListener;
import com.zaldenia.sdk.model.listener.IRoleInfo;
import com.zaldenia.sdk.model.listener.ISPGameListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import logging.PrefsStore;
import purchase.PaymentWebFragment;
import sdkserver.SdkServer;

/** Pay as the game does (FenlaDexSdk.purchasing, as ThirdPlatform.doSdkPay) against the stand-in server and stores. */
@RunWith(RobolectricTestRunner.class)
public class PurchasingActivityTest {
    /**
     * One product id used for the order and for every store's product, so the store's purchase
     * matches the goods in the order.
     */
    private static final String GOODS = "gem_100";
    /**
     * Listener callback names in the order they arrived; tests compare its toString, so
     * "[success]" fails if any extra callback was made.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * The makeUp callbacks report a cached order sent again, not the purchase in hand.
     */
    private final IPurchasingListener listener = new IPurchasingListener() {
        @Override public void success() { told.add("success"); }
        @Override public void fail() { told.add("fail"); }
        @Override public void makeUpsuccess() { told.add("makeUpsuccess"); }
        @Override public void makeUpFail() { told.add("makeUpFail"); }
    };
    /**
     * Host activity for init and purchasing; each startGameAndLogIn call replaces it with a new
     * one.
     */
    private Activity game;

    @Before
    public void startGameAndLogIn() throws Exception {
        // The server must be up before login, since init and register both send it requests.
        SdkServer.start();
        // The store hooks keep static state, so a paid flag or product left by one test would
        // otherwise carry into the next.
        BillingClient.Testing.reset();
        PurchaseClient.Testing.reset();
        IapHelper.Testing.reset();
        // Only the BillingClient hook gets the product here; the tests for the other stores add
        // theirs themselves.
        BillingClient.Testing.addProduct(GOODS, 990000, "USD");
        // Register an account the way the register screen does, and keep its session.
        startGameAndLogIn(true);
    }

    /** The game starts (SDK init), then the player registers or logs in. */
    private void startGameAndLogIn(boolean register) {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] init = new boolean[1];
        // Init finishes on a later looper task; failInit does nothing, so a failed init shows up
        // as waitFor's "timed out".
        FenlaDexSdk.GAME_SDK.init(game, 0, new ISPGameListener() {
            @Override public void successInit() { init[0] = true; }
            @Override public void failInit() { }
        });
        waitFor(() -> init[0]);
        boolean[] loggedIn = new boolean[1];
        Map<String, Object> map = new HashMap<>();
        map.put("username", "buyer@example.com");
        map.put("password", "secret1");
        // Only onSuccessData sets loggedIn, so a refused register or login also ends in a timeout
        // rather than a specific failure.
        CommonPresenter presenter = new CommonPresenter(new IView() {
            @Override public void onSuccessData(int code, String msg, Object result, String type) {
                LoginBean bean = (LoginBean) result;
                // Storing the token makes the SDK treat this player as logged in for the purchases
                // that follow.
                FenlaDexSdk.GAME_SDK.getTokenLogic().saveLoginBean(game, bean.getLogin_token(), bean);
                loggedIn[0] = true;
            }
            @Override public void noNetwork(String type) { }
            @Override public void onCompleted(String type) { }
            @Override public void failData(int code, String msg, String type) { }
            @Override public void dismissDialog() { }
        }, game);
        // @Before registers the account; a later call with false logs in to that same account with
        // the same map.
        if (register) {
            presenter.register(map);
        } else {
            presenter.login(map, "login");
        }
        waitFor(() -> loggedIn[0]);
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void unpaidByDefault() {
        // No paid purchase is queued, so the store reports the purchase as not made.
        PurchasingActivity act = pay(false);
        waitFor(() -> !told.isEmpty());
        assertEquals("[fail]", told.toString());
        // An unpaid purchase sends no receipt check, yet the server still holds the order it
        // created, left unpaid.
        assertNull(SdkServer.lastRequest("/pnotify/check-google-play-receipt-v3"));
        assertFalse(SdkServer.order(act.sdkOrderId).get("paid").getAsBoolean());
    }

    @Test
    public void googlePurchaseCheckedByServer() {
        BillingClient.Testing.setNextPurchasePaid(GOODS);
        PurchasingActivity act = pay(false);
        waitFor(() -> !told.isEmpty());
        assertEquals("[success]", told.toString());
        assertTrue(SdkServer.order(act.sdkOrderId).get("paid").getAsBoolean());
        // A receipt the server accepted is dropped from the SDK's order cache.
        assertEquals(0, FenlaDexSdk.GAME_SDK.getPurchasingLogic().getOrders().size());
    }

    @Test
    public void cachedOrderResentAtStart() {
        PurchasingActivity first = paidButUnchecked();
        // The next purchase re-sends it first.
        pay(false);
        // Three callbacks: the earlier fail, makeUpsuccess for the cached receipt sent again, and
        // the result of the new purchase.
        waitFor(() -> told.size() == 3);
        assertTrue(told.contains("makeUpsuccess"));
        assertTrue(SdkServer.order(first.sdkOrderId).get("paid").getAsBoolean());
        assertEquals(0, FenlaDexSdk.GAME_SDK.getPurchasingLogic().getOrders().size());
    }

    @Test
    public void cachedOrderResentAtNextLogin() {
        PurchasingActivity first = paidButUnchecked();
        // The game starts again; the player's login re-sends the receipt.
        startGameAndLogIn(false);
        waitFor(() -> SdkServer.order(first.sdkOrderId).get("paid").getAsBoolean());
        waitFor(() -> FenlaDexSdk.GAME_SDK.getPurchasingLogic().getOrders().size() == 0);
    }

    @Test
    public void subscriptionBoughtThroughItsOffer() {
        // The same product id is registered as a subscription, so the purchase goes through its
        // offer.
        BillingClient.Testing.addSubscription(GOODS);
        BillingClient.Testing.setNextPurchasePaid(GOODS);
        PurchasingActivity act = pay(false);
        waitFor(() -> !told.isEmpty());
        assertEquals("[success]", told.toString());
        assertTrue(SdkServer.order(act.sdkOrderId).get("paid").getAsBoolean());
    }

    @Test
    public void webPayResultThroughJsBridge() {
        // Goes through the pay-method dialog and ends in the web payment fragment.
        PurchasingActivity act = pay(true);
        // The fragment and its web view exist only after later looper tasks, so both are awaited.
        waitFor(() -> act.webFragment != null && act.webFragment.webView != null);
        assertTrue(shadowOf(act.webFragment.webView).getLastLoadedUrl().contains(act.sdkOrderId));
        ((PaymentWebFragment) shadowOf(act.webFragment.webView).getJavascriptInterface("payutil")).onSuccess("ok");
        // The bridge callback is called directly on the test thread, so told is updated without
        // waiting.
        assertEquals("[success]", told.toString());
        assertTrue(act.isFinishing());
    }

    @Test
    public void oneStorePurchase() {
        // The server's pay state picks the store the activity buys from.
        SdkServer.payState = PurchasingActivity.STATE_ONE_STORE;
        PurchaseClient.Testing.addProduct(GOODS, "1100", "KRW");
        PurchaseClient.Testing.setNextPurchasePaid(GOODS);
        PurchasingActivity act = pay(false);
        waitFor(() -> !told.isEmpty());
        assertEquals("[success]", told.toString());
        assertNotNull(SdkServer.lastRequest("/pnotify/check-one-store"));
        assertTrue(SdkServer.order(act.sdkOrderId).get("paid").getAsBoolean());
    }

    @Test
    public void samsungPurchase() {
        SdkServer.payState = PurchasingActivity.STATE_SAMSUNG;
        IapHelper.Testing.addProduct(GOODS, 0.99, "USD");
        IapHelper.Testing.setNextPurchasePaid(GOODS);
        PurchasingActivity act = pay(false);
        waitFor(() -> !told.isEmpty());
        assertEquals("[success]", told.toString());
        assertTrue(SdkServer.lastRequest("/pnotify/check-samsung").has("mOriginalJson"));
        assertTrue(SdkServer.order(act.sdkOrderId).get("paid").getAsBoolean());
        assertEquals(0, FenlaDexSdk.GAME_SDK.getPurchasingLogic().getOrders().size());
    }

    @Test
    public void serverRefusesReceipt() {
        BillingClient.Testing.setNextPurchasePaid(GOODS);
        PurchasingActivity act = pay(false);
        // Stops as soon as the order exists, before the receipt check runs, so the server record
        // can be changed in between.
        waitFor(() -> act.sdkOrderId != null);
        // The order was paid meanwhile with another receipt: the server refuses this one.
        SdkServer.order(act.sdkOrderId).addProperty("paid", true);
        SdkServer.order(act.sdkOrderId).addProperty("flow_order_id", "GPA.elsewhere");
        waitFor(() -> !told.isEmpty());
        assertEquals("[fail]", told.toString());
        assertNotNull(SdkServer.lastRequest("/pnotify/check-google-play-receipt-v3"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void preRegisterRewardSentWithRole() throws Exception {
        // The role is set first, because the pre-register check sends the role id along with the
        // reward.
        RoleInfo role = new RoleInfo();
        role.setRole_id("r7");
        role.setServer_id("3");
        FenlaDexSdk.GAME_SDK.setRoleInfo(role);
        IRoleInfo reported = new IRoleInfo() {
            @Override public void roleInfoSuccessResult() { }
            @Override public void roleinfoFailResult() { }
        };
        BillingClient.Testing.grantPreRegisterReward("pre_pack");
        FenlaDexSdk.GAME_SDK.reportRoleData(reported);
        waitFor(() -> SdkServer.lastRequest("/pnotify/check-google-pre-register") != null);
        JsonObject sent = SdkServer.lastRequest("/pnotify/check-google-pre-register");
        assertEquals("pre_pack", sent.get("product_id").getAsString());
        assertEquals("r7", sent.get("role_id").getAsString());
        // A device without the reward is checked once, not at each role report.
        BillingClient.Testing.reset();
        FenlaDexSdk.GAME_SDK.reportRoleData(reported);
        waitFor(() -> PrefsStore.getInstance().getBoolean("event_record", "check_pre_register", game));
        // A reward granted after the check is recorded is never sent; the sleep gives any request
        // time to arrive, and the last one must still be "pre_pack".
        BillingClient.Testing.grantPreRegisterReward("pre_pack_2");
        FenlaDexSdk.GAME_SDK.reportRoleData(reported);
        ShadowLooper.idleMainLooper();
        Thread.sleep(300); // time for a request the check would have sent
        assertEquals("pre_pack", SdkServer.lastRequest("/pnotify/check-google-pre-register").get("product_id").getAsString());
    }

    @Test
    public void usPayChoiceClosesToGooglePlay() {
        // With the US flag set to 1, purchasing opens the US dialog instead of the purchase
        // screen.
        FenlaDexSdk.GAME_SDK.getTokenLogic().setIsUs(game, 1);
        FenlaDexSdk.GAME_SDK.purchasing(game, order(true), listener);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PurchasingUsDialogAct.class.getName(), intent.getComponent().getClassName());
        PurchasingUsDialogAct dialog = Robolectric.buildActivity(PurchasingUsDialogAct.class, intent).setup().get();
        // Closing the dialog still buys, through Google Play: the purchase screen starts with
        // STATE_GOOGLE_PLAY as its type extra.
        dialog.findViewById(com.zaldenia.sdk.R.id.iv_close_dialog).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PurchasingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PurchasingActivity.STATE_GOOGLE_PLAY, next.getIntExtra(IntentTool.strType, 0));
        assertTrue(dialog.isFinishing());
    }

    /** Paid, but the receipt check never reached the server: the order stays cached. */
    private PurchasingActivity paidButUnchecked() {
        BillingClient.Testing.setNextPurchasePaid(GOODS);
        PurchasingActivity first = pay(false);
        waitFor(() -> first.sdkOrderId != null);
        // Set only once the order exists, so the order request succeeds and the receipt check gets
        // the 503 reply.
        SdkServer.failNext(503);
        waitFor(() -> !told.isEmpty());
        assertEquals("[fail]", told.toString());
        assertFalse(SdkServer.order(first.sdkOrderId).get("paid").getAsBoolean());
        // The paid but unchecked receipt stays in the SDK's cache, which the two cachedOrder tests
        // depend on.
        assertEquals(1, FenlaDexSdk.GAME_SDK.getPurchasingLogic().getOrders().size());
        return first;
    }

    /** ThirdPlatform.doSdkPay's order; third-party pay opens the pay-method dialog first. */
    private PurchasingActivity pay(boolean openTh) {
        FenlaDexSdk.GAME_SDK.purchasing(game, order(openTh), listener);
        // purchasing only starts an activity; Robolectric records the intent and the test builds
        // the screen itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (openTh) {
            // With openTh the pay-method dialog comes first, and its open_other button starts the
            // purchase screen.
            PurchasingDialogAct dialog = Robolectric.buildActivity(PurchasingDialogAct.class, intent).setup().get();
            dialog.findViewById(com.zaldenia.sdk.R.id.open_other).performClick();
            intent = shadowOf(dialog).getNextStartedActivity();
        }
        // The server answers once the screen is up, so waitFor sees each step of the order.
        synchronized (SdkServer.class) {
            return Robolectric.buildActivity(PurchasingActivity.class, intent).setup().get();
        }
    }

    private static PurchasingParam order(boolean openTh) {
        PurchasingParam param = new PurchasingParam();
        param.setAmount("0.99");
        // nanoTime gives each order a new game order id, so two purchases in one test do not
        // collide.
        param.setGame_order_id("G" + System.nanoTime());
        param.setGame_role_id("r1");
        param.setGame_role_name("hero");
        param.setGame_role_level("lv1");
        param.setGoods_id(GOODS);
        param.setGoods_name("100 gems");
        param.setServer_id("1");
        param.setServer_name("s1");
        param.setExtension("extension");
        param.setOpenTh(openTh);
        return param;
    }

    /** Runs the main looper one task at a time (so a test can act between two steps) until done. */
    private static void waitFor(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each round either runs one task or sleeps 5 ms, so server threads can answer; 2000
        // rounds bound the wait, then the assert reports "timed out".
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            // One task at a time, not idle(), so the condition is checked between any two steps.
            if (!looper.isIdle()) {
                looper.runOneTask();
                continue;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
