package com.jalnoren.plugin.bannermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.jalnoren.app.App;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.bannermanager.banner.NativeBannerView;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.ralbetec.jalnoren.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The "BannerManager" plugin through BannerManagerPao, as the ad config and the admanager banner
 * call it: the international waterfall and the native Banner B.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {
    /**
     * Callback events in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        MobileAds.fill = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void waterfallHandsOutTheFirstValidBannerThatLoads() {
        Robolectric.buildActivity(Main.class).setup(); // IronSource banners are made on the main activity
        MobileAds.fill = false;
        List<AdConfigItemBean> list = new ArrayList<>();
        list.add(new AdConfigItemBean("8", "2", "a", "u", null));   // not a banner
        list.add(new AdConfigItemBean("16", "7", "a", "u", null));  // no banner for this network
        list.add(new AdConfigItemBean("15", "7", "", "u", null));   // IronSource without an app key
        list.add(new AdConfigItemBean("8", "7", "", "", null));     // AdMob from the manifest ids: no fill
        list.add(new AdConfigItemBean("15", "7", "is_app", "is_banner", null));
        // initAd skips the first four entries; the IronSource entry is the first to load because
        // AdMob gets no fill.
        BannerManagerPao.INSTANCE.initAd(list);
        idle();
        // An AdMob entry with an empty unit id gets the manifest banner id written back into it.
        assertEquals("ca-app-pub-0000000000000000/0000000010", list.get(3).getAdUnitId());

        View banner = BannerManagerPao.INSTANCE.createBannerView();
        assertTrue(((BaseBanner) banner).isAdLoaded());
        IronSourceBannerLayout layout = (IronSourceBannerLayout) ((ViewGroup) banner).getChildAt(0);
        // shown: the banner then reloads itself every 30 s
        BannerListener firstLoad = layout.getBannerListener();
        ((BaseBanner) banner).explore();
        // Once explored, the banner reloads after 30 s, which installs a new listener on the same
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotSame(firstLoad, layout.getBannerListener());

        // handed out once; the next call finds none loaded and loads the list again
        MobileAds.fill = true;
        // The loaded banner was handed out once; this call returns null and loads the list again,
        // and with fill now on AdMob answers.
        assertNull(BannerManagerPao.INSTANCE.createBannerView());
        idle();
        banner = BannerManagerPao.INSTANCE.createBannerView();
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof AdView);
    }

    @Test
    public void bannerOnMainHoldsItsReloadWhileMainIsPaused() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        App.getMetaData().putBoolean("NO_BANNER_STATE", true);
        BannerManagerPao.INSTANCE.initAd(new ArrayList<>(List.of(new AdConfigItemBean("15", "7", "is_app", "is_banner", null))));
        idle();
        AdManagerPao.addBanner(main.get()); // as the debug console's "添加Banner" does
        idle();
        ViewGroup content = main.get().findViewById(android.R.id.content);
        // The admanager banner is the last view added to the content; the banner view is the first
        // child of its content frame.
        ViewGroup banner = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)
                .findViewById(com.jalnoren.plugin.admanager.R.id.admanager_fl_content)).getChildAt(0);
        BannerListener load = ((IronSourceBannerLayout) banner.getChildAt(0)).getBannerListener();
        main.pause();
        // Paused for 60 s, two reload periods pass without a reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertSame(load, ((IronSourceBannerLayout) banner.getChildAt(0)).getBannerListener());
        main.resume();
        // Once resumed, the next 30 s period reloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotSame(load, ((IronSourceBannerLayout) banner.getChildAt(0)).getBannerListener());
    }

    @Test
    public void bannerBFailsOnceWithoutItsNetworkPlugins() {
        AdConfigItemBean item = new AdConfigItemBean("8", "7");
        item.setExtraInfo("{\"advertiserType\":\"24\",\"adFormat\":\"7\"}"); // B1 from TopOn, not in this program
        // Without banner type 1 the item yields null and reports nothing; the events below come
        // only from the second call.
        assertNull(BannerManagerPao.INSTANCE.createBannerView(item, callback));

        item.setBannerType(1);
        // Banner type 1 returns a NativeBannerView even for an unsupported ad type, and reports
        // one request and one error.
        View view = BannerManagerPao.INSTANCE.createBannerView(item, callback);
        assertTrue(view instanceof NativeBannerView);
        assertEquals(List.of("request bannerB", "error bannerB adType is`t supported"), events);
    }

    private final IBannerCallback callback = new IBannerCallback() {
        @Override
        public void onRequest(String adType) {
            events.add("request " + adType);
        }

        @Override
        public void onCreate(String adType) {
            events.add("create " + adType);
        }

        @Override
        public void onExposure(String adType) {
            events.add("exposure " + adType);
        }

        @Override
        public void onClick(String adType) {
            events.add("click " + adType);
        }

        @Override
        public void onDismiss(String adType) {
            events.add("dismiss " + adType);
        }

        @Override
        public void onLeaveApp(String adType) {
            events.add("leave " + adType);
        }

        @Override
        public void onError(String adType, String errorMsg) {
            events.add("error " + adType + " " + errorMsg);
        }

        @Override
        public void onErrorDG(String errorMsg) {
            events.add("errorDG " + errorMsg);
        }

        @Override
        public void onExposureDG() {
            events.add("exposureDG");
        }
    };
}
