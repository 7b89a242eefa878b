package com.jalnoren.plugin.rewardedvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.jalnoren.bbmodule.system.jni.CallRoute;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.vungle.warren.Vungle;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The "RewardedVideo" plugin, reached through RewardedVideoPao as the ad config and the route
 * commands reach it, stepping through the network plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @After
    public void tearDown() {
        // These are static flags shared by all tests. Restoring them keeps a test that switched
        // fill or completion off from affecting the next one.
        MobileAds.fill = IronSource.fill = MobileAds.completes = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** an item as AdOrchestrator builds it: type, format "4", ids, and the network's name */
    private static AdConfigItemBean item(String type, String name, String unitId) {
        AdConfigItemBean item = new AdConfigItemBean(type, "4", "app", unitId, null);
        item.setAdvertiserName(name);
        return item;
    }

    @Test
    public void stepsThroughTheNetworksUntilOneLoadsAndPlaysIt() {
        // Admob fails to fill, so loading moves down the list. Once the IronSource unit loads, the
        // stepping stops, so the Vungle unit is never loaded.
        MobileAds.fill = false;
        List<AdConfigItemBean> list = new ArrayList<>(List.of(item("8", "Admob", "a1"),
                item("18", "Mobvista", "m1"), item("15", "IronSource", "is1"), item("16", "Vungle", "v1")));
        RewardedVideoPao.initRewardedVideoAd(list);
        idle();
        assertTrue(RewardedVideoPao.isPlayRewardedVideo());
        assertTrue(IronSource.isISDemandOnlyRewardedVideoAvailable("is1"));
        assertFalse(Vungle.canPlayAd("v1"));

        RewardedVideoPao.playRewardedVideo(null);
        // Playing uses up the loaded ad.
        assertFalse(RewardedVideoPao.isPlayRewardedVideo());
        // closed: loading starts again from the first network
        idle();
        assertTrue(RewardedVideoPao.isPlayRewardedVideo());
    }

    @Test
    public void playingWithNothingLoadedStartsOver() {
        // Neither network fills, so nothing is ready. Turning IronSource fill on before playing
        // shows that a play with nothing loaded restarts loading, which then succeeds.
        MobileAds.fill = IronSource.fill = false;
        RewardedVideoPao.initRewardedVideoAd(new ArrayList<>(List.of(item("8", "Admob", "a2"), item("15", "IronSource", "is2"))));
        idle();
        assertFalse(RewardedVideoPao.isPlayRewardedVideo());

        IronSource.fill = true;
        RewardedVideoPao.playRewardedVideo(null);
        idle();
        assertTrue(RewardedVideoPao.isPlayRewardedVideo());
    }

    @Test
    public void theGameHearsTheCloseWithTheRewardOnlyWhenWatchedToTheEnd() {
        Cocos2dxEngine.clear();
        RewardedVideoPao.initRewardedVideoAd(new ArrayList<>(List.of(item("8", "Admob", "a3"))));
        idle();
        CallRoute.route("plugin", "showInspireVideo", "{\"callback\":\"onInspireVideo\"}");
        CallRoute.route("plugin", "isPlayInspireVideo", ""); // the module's next call, while the video plays
        idle();
        // The second showing ends before completion, so its callback reports rewarded false.
        MobileAds.completes = false;
        CallRoute.route("plugin", "showInspireVideo", "{\"callback\":\"onInspireVideo\"}");
        idle();
        String answer = "lua:onInspireVideo({\"code\":0,\"message\":\"success\",\"data\":{\"rewarded\":%s}})";
        // Exactly two callbacks in order: the full view first, the cut-short one second.
        assertEquals(List.of(String.format(answer, true), String.format(answer, false)), Cocos2dxEngine.received());
    }
}
