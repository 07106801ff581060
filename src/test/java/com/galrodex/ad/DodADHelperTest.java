package com.galrodex.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.FenlaDexAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DodADHelperTest {
    private DodUnityPlayerActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.MESSAGES.clear();
    }

    @Test
    public void manifestChannelTellsGameTheReward() {
        // As after login: the SDK's ad config gives the rewarded unit.
        FenlaDexAds.getInstance().loadRewardedAd(activity, "rewarded-unit");
        DodADHelper.getInstance().Init(activity, "AdObject");
        DodADHelper.getInstance().ShowVideoAD("reward-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, UnityPlayer.MESSAGES.size());
        assertArrayEquals(new String[]{"AdObject", "OnMessage", "{\"ret\":\"0\",\"msg\":\"reward-1\"}"},
                UnityPlayer.MESSAGES.get(0));
    }

    @Test
    public void dodAdTypePicksTheChannel() {
        // AppLovin MAX tells the reward, then the close.
        setAdType("DodAppLovinMax");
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

    private void setAdType(String adType) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("DodAdType", adType);
    }
}
