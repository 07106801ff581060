/*
 * Drives FenlaDexAds' rewarded-ad flow through a RewardedAdCallback that appends each notification
 * to told, so a test can assert the exact order of calls. The game activity is built before each
 * test because its start initialises the SDK config. The static singleton is then reset, so
 * getInstance hands every test a fresh FenlaDexAds.
 */
package com.zaldenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.listener.RewardedAdCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenlaDexAdsTest {
    private DodUnityPlayerActivity activity;
    private final List<String> told = new ArrayList<>();
    private final RewardedAdCallback callback = new RewardedAdCallback() {
        @Override
        public void onLoadAdFail() {
            told.add("fail");
        }

        @Override
        public void onUserGetReward() {
            told.add("reward");
        }
    };

    @Before
    public void startGame() {
        // The game's start initialises the SDK, which reads its config from the manifest.
        activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        // Without this, an ad loaded in one test could still be held and shown in the next one.
        FenlaDexAds.instance = null;
    }

    @Test
    public void rewardedAdGivesTheReward() {
        FenlaDexAds ads = FenlaDexAds.getInstance();
        // Showing before any load reports onLoadAdFail. The load then lets the second show pay
        // out, which gives the order fail, reward.
        ads.showRewardedAd(activity, callback);
        ads.loadRewardedAd(activity, "rewarded-unit");
        ads.showRewardedAd(activity, callback);

        assertEquals(Arrays.asList("fail", "reward"), told);
    }

    @Test
    public void adSwitchOffTellsNothing() {
        // Removes the ads application id from the app's manifest metadata and rereads the config,
        // so the SDK treats ads as switched off. The callback must then hear neither a fail nor a
        // reward.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("com.google.android.gms.ads.APPLICATION_ID");
        ConfigManager.CONFIG_MANAGER.readConfig(activity);
        FenlaDexAds ads = FenlaDexAds.getInstance();
        ads.loadRewardedAd(activity, "rewarded-unit");
        ads.showRewardedAd(activity, callback);

        assertEquals(Collections.emptyList(), told);
    }
}
