package com.jalnoren.plugin.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IRewardedVideo;
import com.jalnoren.utils.PluginUtil;
import com.ralbetec.jalnoren.Main;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The five network plugins, created by the app, through their SDK stand-ins: interstitial
 * (com.jalnoren.interfaces.IInterstitial, as InterstitialManager calls it), rewarded video, and
 * IronSource's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    /** plugin name → the manifest id its interstitial loads when the config gives none */
    private static final String[][] INTERSTITIALS = {
            {"Admob", "ca-app-pub-0000000000000000/0000000011"}, {"IronSource", "ironsource_inter"},
            {"Vungle", "vungle_inter"}, {"UnityAds", "unity_inter"}, {"Adcolony", "adcolony_zone"}};
    /**
     * Rewarded ids by plugin; Adcolony has no entry here, so only four networks run the rewarded
     * tests.
     */
    private static final String[][] REWARDED = {
            {"Admob", "ca-app-pub-0000000000000000/0000000012"}, {"IronSource", "ironsource_rv"},
            {"Vungle", "vungle_rv"}, {"UnityAds", "unity_rv"}};

    /**
     * Both callbacks append here in arrival order, and the tests compare exact sequences, so each
     * network's run clears it first.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        MobileAds.fill = IronSource.fill = Vungle.fill = UnityAds.fill = AdColony.fill = true;
        MobileAds.completes = Vungle.completes = UnityAds.completes = true;
    }

    /**
     * Runs only main-looper tasks that are already due; delayed work such as the Unity Ads poll
     * needs idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final IInterstitialCallback interstitialCallback = new IInterstitialCallback() {
        @Override
        public void sendUmAdKey(String name, String msg) {
        }

        @Override
        public void loadSuccess(String name, String id) {
            events.add("load " + name + " " + id);
        }

        @Override
        public void loadFailure(String name, String msg) {
            events.add("fail " + name + " " + msg);
        }

        @Override
        public void sendShowCb(String name, String id) {
            events.add("show " + name + " " + id);
        }

        @Override
        public void sendClickCb(String name, String id) {
            events.add("click " + name + " " + id);
        }

        @Override
        public void sendCloseCb(String name, String id) {
            events.add("close " + name + " " + id);
        }
    };

    private final IRewardedVideo.Callback rewardedCallback = new IRewardedVideo.Callback() {
        @Override
        public void loadSuccess(String name, String id) {
            events.add("load " + name + " " + id);
        }

        @Override
        public void loadFailure(String name, String msg) {
            events.add("fail " + name + " " + msg);
        }

        @Override
        public void sendShow(String name, String id) {
            events.add("show " + name + " " + id);
        }

        @Override
        public void sendClick(String name, String id) {
            events.add("click " + name + " " + id);
        }

        @Override
        public void sendClose(String name, String id, boolean rewarded) {
            events.add("close " + name + " " + id + " " + rewarded);
        }

        @Override
        public void sendCancelAd(String name, String id) {
            events.add("cancel " + name + " " + id);
        }
    };

    /**
     * For every network, the full load, show, close order must hold, and isLoaded turns false
     * after the show: an interstitial plays once.
     */
    @Test
    public void eachNetworkLoadsAndShowsAnInterstitial() {
        for (String[] network : INTERSTITIALS) {
            String name = network[0];
            String id = network[1];
            IInterstitial plugin = (IInterstitial) PluginUtil.getPlugin(name);
            assertTrue(name, plugin.check());
            events.clear();
            // Format "2" is the interstitial; with an empty app key and unit id the plugin loads
            // the manifest id listed in INTERSTITIALS.
            plugin.init(interstitialCallback, "2", "", "");
            idle();
            assertEquals(List.of("load " + name + " " + id), events);
            assertTrue(name, plugin.isLoaded(id));
            plugin.show(id);
            idle();
            assertEquals(List.of("load " + name + " " + id, "show " + name + " " + id, "close " + name + " " + id), events);
            assertFalse(name, plugin.isLoaded(id));
        }
    }

    @Test
    public void interstitialFailuresReachTheCallback() {
        // Failure names are "plugin_id", and the four immediate failures arrive in no fixed order,
        // so they are compared as a set.
        MobileAds.fill = IronSource.fill = Vungle.fill = UnityAds.fill = AdColony.fill = false;
        for (String[] network : INTERSTITIALS) {
            ((IInterstitial) PluginUtil.getPlugin(network[0])).init(interstitialCallback, "2", "", "");
        }
        idle();
        assertEquals(Set.of("fail Admob_ca-app-pub-0000000000000000/0000000011 3",
                "fail IronSource_ironsource_inter errorCode:509, errorMessage:No ads to show",
                "fail Vungle_vungle_inter Vungle error 1",
                "fail Adcolony_adcolony_zone NoAd"), new HashSet<>(events));
        // Unity Ads stays silent on no fill: the plugin's 8 s poll reports it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The Unity Ads poll failure comes after the four immediate ones, so it is the fifth
        // event.
        assertEquals("fail UnityAds_unity_inter 加载超时", events.get(4));

        events.clear();
        ((IInterstitial) PluginUtil.getPlugin("Vungle")).init(interstitialCallback, "4", "v", "p");
        assertEquals(List.of("fail Vungle_p 无对应广告类型:4"), events);

        // A play that fails after the load was reported (the ad was played already) reaches it too.
        Vungle.fill = true;
        IInterstitial vungle = (IInterstitial) PluginUtil.getPlugin("Vungle");
        vungle.init(interstitialCallback, "2", "", "");
        idle();
        // The second show of the same ad fails after the load was already reported; that failure
        // must still reach loadFailure.
        vungle.show("");
        vungle.show("");
        idle();
        assertEquals("fail Vungle_vungle_inter Vungle error 10", events.get(events.size() - 1));
    }

    @Test
    public void eachNetworkLoadsAndPlaysARewardedVideo() {
        for (String[] network : REWARDED) {
            String name = network[0];
            String id = network[1];
            IRewardedVideo plugin = (IRewardedVideo) PluginUtil.getPlugin(name);
            assertTrue(name, plugin.checkRv());
            events.clear();
            // Format "4" is the rewarded video; empty keys again fall back to the manifest ids in
            // REWARDED.
            plugin.initRv(rewardedCallback, "4", "", "");
            idle();
            assertTrue(name, plugin.isRvLoaded(id));
            plugin.showRv(id);
            idle();
            assertEquals(List.of("load " + name + " " + id, "show " + name + " " + id, "close " + name + " " + id + " true"), events);
        }
    }

    @Test
    public void aSkippedOrMissingVideoClosesUnrewarded() {
        // Every video now ends without completing, so each close must carry rewarded=false.
        MobileAds.completes = Vungle.completes = UnityAds.completes = false;
        for (String name : new String[]{"Admob", "Vungle", "UnityAds"}) {
            IRewardedVideo plugin = (IRewardedVideo) PluginUtil.getPlugin(name);
            plugin.initRv(rewardedCallback, "4", "app", "unit");
            idle();
            plugin.showRv("unit");
            idle();
        }
        // Only Admob follows the unrewarded close with a cancel.
        assertEquals(List.of("load Admob unit", "show Admob unit", "close Admob unit false", "cancel Admob unit",
                "load Vungle unit", "show Vungle unit", "close Vungle unit false",
                "load UnityAds unit", "show UnityAds unit", "close UnityAds unit false"), events);

        events.clear();
        // With no fill the IronSource load fails, yet showRv still reports show and then an
        // unrewarded close.
        IronSource.fill = false;
        IRewardedVideo ironSource = (IRewardedVideo) PluginUtil.getPlugin("IronSource");
        ironSource.initRv(rewardedCallback, "4", "key", "none");
        idle();
        ironSource.showRv("none");
        idle();
        assertEquals(List.of("fail IronSource_none errorCode:509, errorMessage:No ads to show",
                "show IronSource none", "close IronSource none false"), events);
    }

    @Test
    public void ironSourceFollowsTheActivityPauseAndResume() {
        // setup() runs through onResume; IronSource.paused must track Main's pause and resume.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        assertFalse(IronSource.paused);
        controller.pause();
        assertTrue(IronSource.paused);
        controller.resume();
        assertFalse(IronSource.paused);
    }
}
