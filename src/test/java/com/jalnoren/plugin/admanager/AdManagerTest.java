package com.jalnoren.plugin.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.CBImpressionActivity;
import com.jalnoren.aiolos.track.EventCache;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IInterstitialTest;
import com.jalnoren.plugins.interfaces.INative;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.plugins.pao.InterstitialPao;
import com.jalnoren.plugin.admanager.config.AdLayoutParams;
import com.jalnoren.plugin.admanager.defaultdata.AdOrchestrator;
import com.jalnoren.plugin.googlead.core.AdManagerCore;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.downloadutils.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The ad manager plugin started as the app starts it, against the stand-in server's answers. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, request log and
     * answers.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher records requests on the server's threads while the test thread reads them, so
     * the list must allow concurrent reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** path → answer body, or null for a 404; paths not listed answer from stubs/server/data */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // calls of earlier tests (made without a server) must not hold the shared client's per-host queue
        ApiManager.client().dispatcher().cancelAll();
        // a cancelled image download never answers its self-ad loader, which would then ignore every
        // later list: start with fresh loaders, as a new process does
        for (String loader : new String[]{"welcomeAds", "wallAds", "startupAds"}) {
            Field field = AdManagerCore.class.getDeclaredField(loader);
            field.setAccessible(true);
            field.set(AdManagerCore.getInstance(), null);
        }
        // By default the ad-list request answers 404. Tests that want lists remove this entry or
        // replace its answer.
        answers.put("/api.php/v4/get_ad_list", null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Each request is kept as "path body", so requested() can match a form body by
                // prefix.
                requests.add(path + " " + request.getBody().readUtf8());
                try {
                    if (answers.containsKey(path)) {
                        String body = answers.get(path);
                        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                    }
                    // PNG answers are stored as .txt and all others as .json. The path is relative
                    // to the working directory, and any read failure answers 404.
                    byte[] body = Files.readAllBytes(Paths.get("stubs/server/data" + path + (path.endsWith(".png") ? ".txt" : ".json")));
                    return new MockResponse().setBody(new Buffer().write(body));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Points ApiManager at this server. tearDown clears it, so later tests made without a
        // server do not reach a closed port.
        System.setProperty(ApiManager.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiManager.SERVER_PROPERTY);
        server.shutdown();
    }

    /**
     * Waits at most 1500 × 20 ms = 30 s. It idles the main looper each round so that callbacks
     * posted there run; on timeout the message shows the requests and both slots' data.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requests + " " + GoogleAdPao.getADData("19") + " " + GoogleAdPao.getADData("4"), done.getAsBoolean());
    }

    private boolean requested(String path) {
        return requests.stream().anyMatch(r -> r.startsWith(path));
    }

    private static List<String> types(List<AdConfigItemBean> list) {
        List<String> types = new ArrayList<>();
        for (AdConfigItemBean item : list) {
            types.add(item.getAdvertiserType());
        }
        return types;
    }

    private static IInterstitialTest interstitial() {
        return (IInterstitialTest) PluginManager.get().getPlugin("Interstitial");
    }

    /** Puts a plugin in the app's plugin table under a name, or takes the name out (plugin null). */
    @SuppressWarnings("unchecked")
    private static void plugin(String name, BasePlugin plugin) throws Exception {
        Field field = PluginManager.class.getDeclaredField("plugins");
        field.setAccessible(true);
        Map<String, BasePlugin> plugins = (Map<String, BasePlugin>) field.get(PluginManager.get());
        if (plugin == null) {
            plugins.remove(name);
        } else {
            plugins.put(name, plugin);
        }
    }

    @Test
    public void internationalStartSavesSwitchesAndHandsTheConfigToTheInterstitialWaterfall() throws Exception {
        // The wait compares by reference: it ends once a new list object has been handed to the
        // waterfall, even if its contents are equal.
        List<AdConfigItemBean> before = interstitial().getInterList();
        PluginManager.get().onCreate();
        await(() -> requested("/api.php/v4/get_ad_list ad_type=19") && requested("/api.php/v4/get_ad_list ad_type=4")
                && interstitial().getInterList() != before);
        // The whole request line is compared, so parameter order and values must match exactly.
        assertTrue(requests.contains("/api.php/v4/get_open_type platform=2&channel=A005&app_key=com.ralbetec.jalnoren.game"
                + "&lang=2&manufacturer=robolectric&versioncode=9420000"));
        assertTrue(requests.contains("/api.php/v4/get_biap_data app_key=com.ralbetec.jalnoren.game&country=US&version=9420000&platform=2"));
        assertEquals("1", SpUtil.getString("ad_wall_state", null));
        assertEquals("1", SpUtil.getString("admanager_4", null));
        assertEquals("0", SpUtil.getString("pay4ad_state2", null));
        assertTrue(AdManagerPao.isInspireOpen());
        assertEquals(Arrays.asList("8", "15", "16"), types(interstitial().getInterList()));
        assertEquals("DefaultInterstitial", interstitial().getInterList().get(1).getAdUnitId());
    }

    @Test
    public void internationalConfigFallsBackToTheBuiltInLists() throws Exception {
        // Status "0" leaves the built-in list in place: types 8, 15, 16, 17.
        answers.put("/api.php/v4/get_biap_data", "{\"status\":\"0\"}");
        List<AdConfigItemBean> before = interstitial().getInterList();
        PluginManager.get().onCreate();
        await(() -> interstitial().getInterList() != before);
        assertEquals(Arrays.asList("8", "15", "16", "17"), types(interstitial().getInterList()));

        // With BIAP_LEVEL 1 and an answer whose only list is empty, the waterfall keeps the single
        // type 15 item.
        App.getMetaData().putInt("BIAP_LEVEL", 1);
        answers.put("/api.php/v4/get_biap_data", "{\"status\":\"1\",\"data\":[{\"23\":[]}]}");
        AdOrchestrator.getInstance().requestInternationalAdConfig();
        await(() -> interstitial().getInterList().size() == 1);
        assertEquals("15", interstitial().getInterList().get(0).getAdvertiserType());
    }

    /** A domestic banner platform plugin that creates its view and reports it shown. */
    public static class FakeBanner extends BasePlugin implements IBanner {
        @Override
        public boolean checkBanner(AdConfigItemBean item) {
            // This fake takes only items of advertiser type "2".
            return "2".equals(item.getAdvertiserType());
        }

        @Override
        public View createBannerView(AdConfigItemBean item, IBannerCallback callback) {
            View view = new View(App.get());
            // Exposure is posted to the main looper, so it is reported only once the looper idles.
            new android.os.Handler(Looper.getMainLooper()).post(() -> callback.onExposure("2"));
            return view;
        }
    }

    @Test
    public void domesticStartLocatesTheIpAndShowsTheBannerWithItsCloseButton() throws Exception {
        App.getMetaData().putBoolean("IS_INTERNATIONAL", false);
        // The fake is registered under the banner platform's plugin name, so the domestic flow
        // picks it up.
        plugin("BaiduMobAds", new FakeBanner());
        PluginManager.get().onCreate();
        await(() -> requested("/api.php/v4/get_ad_config") && SpUtil.getString("admanager_4", null) != null
                && !BusinessAdUtil.getCityData().isEmpty());
        assertTrue(requested("/api.php/v4/get_ad_config platform=2&app_key=com.ralbetec.jalnoren.game&version=9420000&channel=A005"));
        assertEquals("广东省", BusinessAdUtil.getProvinceData());
        assertEquals("深圳市", BusinessAdUtil.getCityData());
        // no open-screen platform plugin (Gdt) is present: the startup item falls back to the saved default
        assertNull(SpUtil.getString("SU_AT", null));
        assertFalse(AdManagerPao.isOpenScreenReady());
        // lists are asked for only in Chinese
        assertFalse(requested("/api.php/v4/get_ad_list"));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AdManagerPao.addBanner(page);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The banner is the last child added to the content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        View close = banner.findViewById(R.id.admanager_iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        // the pay plugin is absent: no "pay to remove ads" button
        assertEquals(0, ((ViewGroup) banner.findViewById(R.id.admanager_fl_vip_close)).getChildCount());
        assertEquals("2", SpUtil.getString("SDK_BANNER_SHOW_NAME", null));

        close.performClick();
        // Closing only hides the banner; a later addBanner makes it visible again.
        assertEquals(View.GONE, banner.getVisibility());
        AdManagerPao.addBanner(page);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    @Test
    public void selfAdListDownloadsImagesThenCountsShowsIntoTheBlackList() throws Exception {
        answers.remove("/api.php/v4/get_ad_list");
        PluginManager.get().onCreate();
        // Both slots must carry ident 2002 before the images are checked, since the ads appear
        // only after their images are downloaded.
        await(() -> GoogleAdPao.getADData("19").contains("\"ident\":\"2002\"") && GoogleAdPao.getADData("4").contains("\"ident\":\"2002\""));
        String wall = GoogleAdPao.getADData("19");
        assertTrue(wall.contains("\"ident\":\"2001\""));
        assertTrue(new File(App.get().getFilesDir(), "bb_zmt/wallad/2001/selfad_ocean.png").length() > 0);
        assertTrue(new File(App.get().getFilesDir(), "bb_data/wallad/0/2_A005_2_19_0.json").exists());
        // defaults fill the wall after the server's ads
        assertTrue(wall.contains("\"ident\":\"1004\""));

        // The show limit is "3". Two shows store the count "2"; the third takes 2001 out of slot
        // 19, adds it to g_bl_19 and clears the count. Slot 4 keeps 2001 because counts are kept
        // per slot.
        GoogleAdPao.writeShowTime("selfad_19_2001", "1700000000", "3");
        GoogleAdPao.writeShowTime("selfad_19_2001", "1700000000", "3");
        assertEquals("2", SpUtil.getString("selfad_19_2001", null));
        GoogleAdPao.writeShowTime("selfad_19_2001", "1700000000", "3");
        assertFalse(GoogleAdPao.getADData("19").contains("\"ident\":\"2001\""));
        assertTrue(SpUtil.getString("g_bl_19", "").contains("2001"));
        assertNull(SpUtil.getString("selfad_19_2001", null));
        assertTrue(GoogleAdPao.getADData("4").contains("\"ident\":\"2001\""));

        // a cached list is read back from its file when the list request fails
        answers.put("/api.php/v4/get_ad_list", null);
        // Drops the saved slot 4 data in the app's preferences file (mode 0 is MODE_PRIVATE), so
        // the slot must reload from the cached list file.
        App.get().getSharedPreferences("jalnoren_sp", 0).edit().remove("G_selfad_4").commit();
        await(() -> {
            GoogleAdPao.handleLocalData("4"); // ignored while the loader is still busy with the list
            return GoogleAdPao.getADData("4").contains("\"ident\":\"2001\"");
        });
        // a list received after the cached one is loaded starts its own count of ads
        answers.put("/api.php/v4/get_ad_list", "{\"status\":1,\"data\":{\"media\":[{\"ident\":\"2003\",\"ad_type\":\"selfad\","
                + "\"app_key\":\"com.ralbetec.jalnoren.zoo\",\"image\":\"img/selfad_ocean.png\",\"update_time\":\"1\",\"show_num\":\"3\"}]}}");
        // Asks for a fresh list for slot 4 now that the server answers again.
        AdOrchestrator.getInstance().requestAdList("4");
        await(() -> GoogleAdPao.getADData("4").contains("\"ident\":\"2003\""));
    }

    @Test
    public void defaultSelfAdDataIsReloadedPerLanguageAndItsShowsCounted() throws Exception {
        AppAdManager.get().startUp();
        assertTrue(AdManagerPao.getDefaultSelfAdData("19").contains("\"app_name\":\"Farm\""));
        String welcome = GoogleAdPao.getADData("4");
        assertTrue(welcome.contains("\"localImagePath\":\"res/img/xx/g/recommend/welcome_1.png\""));
        assertTrue(welcome.contains("\"ident\":\"1003\""));
        // the startup slot takes the landscape image of the screen
        assertTrue(GoogleAdPao.getADData("1").contains("\"localImagePath\":\"res/img/xx/g/recommend/startup_h.png\""));

        // A default ad counts its shows the same way: three shows at limit 3 put 1002 into
        // g_bl_def_4, a list kept apart from the one for server ads.
        for (int i = 0; i < 3; i++) {
            GoogleAdPao.writeShowTime("default_4_1002", "-1", "3");
        }
        assertTrue(SpUtil.getString("g_bl_def_4", "").contains("1002"));
        assertFalse(GoogleAdPao.getADData("4").contains("\"ident\":\"1002\""));
        // a switch turned off by the server hides the wall
        SpUtil.putString("ad_wall_state", "0");
        assertEquals("", GoogleAdPao.getADData("19"));

        // The domestic defaults carry Chinese names, and slot 3 has no default, so it answers "".
        App.getMetaData().putBoolean("IS_INTERNATIONAL", false);
        AppAdManager.get().startUp();
        assertTrue(AdManagerPao.getDefaultSelfAdData("19").contains("农场"));
        assertEquals("", AdManagerPao.getDefaultSelfAdData("3"));
    }

    /** A network plugin that loads or fails on demand and records what the waterfall asks. */
    public static class FakeNetwork extends BasePlugin implements IInterstitial {
        final List<String> calls = new ArrayList<>();
        IInterstitialCallback callback;
        /**
         * Drives both the load callback sent from init and the answer of isLoaded.
         */
        boolean loads = true;

        @Override
        public boolean check() {
            return true;
        }

        @Override
        public void init(IInterstitialCallback callback, String adFormat, String adAppId, String adUnitId) {
            this.callback = callback;
            calls.add("init " + adFormat + " " + adUnitId);
            if (loads) {
                callback.loadSuccess("IronSource", adUnitId);
            } else {
                callback.loadFailure("IronSource", adUnitId);
            }
        }

        @Override
        public boolean isLoaded(String adId) {
            return loads;
        }

        @Override
        public void show(String adId) {
            calls.add("show " + adId);
        }
    }

    @Test
    public void interstitialWaterfallSkipsAbsentNetworksAndShowsTheLoadedOne() throws Exception {
        FakeNetwork ironSource = new FakeNetwork();
        // Only the fake network remains, so init is called for the type 15 item alone, and the
        // items for absent networks are skipped.
        plugin("Admob", null);
        plugin("UnityAds", null);
        plugin("IronSource", ironSource);
        List<AdConfigItemBean> list = new ArrayList<>(Arrays.asList(new AdConfigItemBean("8", "2", "app8", "unit8"),
                new AdConfigItemBean("15", "2", "app15", "unit15"), new AdConfigItemBean("17", "2", "app17", "unit17")));
        InterstitialPao.initInterstitialAd(list.size(), list, true);
        assertEquals(List.of("init 2 unit15"), ironSource.calls);
        // An item takes the name of the network that loaded it.
        assertEquals("IronSource", list.get(1).getAdvertiserName());

        assertTrue(((INative) PluginManager.get().getPlugin("Interstitial")).showNative());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show unit15", ironSource.calls.get(1));
        // BIAP_ST counts interstitial shows: 1 after this one.
        assertEquals(1, SpUtil.getInt("BIAP_ST", 0));

        // closing starts the waterfall again from the top; a failing network hands on to the next one
        ironSource.loads = false;
        ironSource.callback.sendCloseCb("IronSource", "unit15");
        assertEquals("init 2 unit15", ironSource.calls.get(2));
        assertEquals("UnityAds", list.get(2).getAdvertiserName());
        // nothing loaded to show: the waterfall is asked again
        assertTrue(((INative) PluginManager.get().getPlugin("Interstitial")).showNative());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // With nothing loaded, showNative asks the waterfall to load again instead of calling
        // show.
        assertEquals(List.of("init 2 unit15", "show unit15", "init 2 unit15", "init 2 unit15"), ironSource.calls);
    }

    @Test
    public void clickCheckRecordsAJumpToTheStoreAfterAnAdLeaves() throws Exception {
        // An ad screen that leaves at once records no click event.
        ActivityController<CBImpressionActivity> quick = Robolectric.buildActivity(CBImpressionActivity.class).setup();
        quick.pause().stop();
        // Idles two seconds of main-looper time so that the delayed check runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(String.valueOf(EventCache.getInstance().getEventList()).contains("GOOGLE_AD_CLICK"));

        ActivityController<CBImpressionActivity> ad = Robolectric.buildActivity(CBImpressionActivity.class).setup();
        // 600 ms on screen before leaving is long enough to be recorded as a jump to the store.
        Thread.sleep(600);
        ad.pause().stop();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> events = EventCache.getInstance().getEventList();
        assertNotNull(events);
        assertTrue(String.valueOf(events), String.valueOf(events).contains("GOOGLE_AD_CLICK_JUMP_GP"));
        assertTrue(String.valueOf(events).contains("chartboost"));
    }

    @Test
    public void clickCheckKeepsTheAdNetworkWhenAScreenOpensBeforeTheCheck() throws Exception {
        ActivityController<CBImpressionActivity> ad = Robolectric.buildActivity(CBImpressionActivity.class).setup();
        Thread.sleep(600);
        ad.pause().stop();
        // Another activity opens before the delayed check runs; the event must still name the ad
        // network.
        Robolectric.buildActivity(Activity.class).create();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(String.valueOf(EventCache.getInstance().getEventList()).contains("chartboost"));
    }

    @Test
    public void centerTypePlacesTheAdInTheMiddle() {
        assertEquals(Gravity.CENTER, AdLayoutParams.createLayoutParams(AdLayoutParams.centerType).gravity);
    }
}
