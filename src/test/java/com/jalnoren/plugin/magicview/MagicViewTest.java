package com.jalnoren.plugin.magicview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.app.App;
import com.jalnoren.app.ExtendC;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.magicview.award.CampaignAwardManager;
import com.jalnoren.plugin.magicview.campaign.cache.CampaignManager;
import com.jalnoren.plugin.magicview.campaign.cache.CampaignShowCounter;
import com.jalnoren.plugin.magicview.campaign.welcomeInterstitial.WelcomeInterstitialActivity;
import com.jalnoren.plugin.magicview.common.MagicViewBasePopup;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.ralbetec.jalnoren.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MagicViewTest {
    private static final String CAMPAIGNS = "{\"status\":\"1\",\"data\":["
            + "{\"id\":\"c1\",\"code\":\"CARD1\",\"type\":\"2\",\"img\":\"img/card.png\",\"showNum\":\"2\",\"updateTime\":\"t1\"},"
            + "{\"id\":\"w1\",\"code\":\"WEL1\",\"type\":\"1\",\"img\":\"img/welcome.jpg\",\"showNum\":\"1\",\"updateTime\":\"t1\"}]}";
    private final MockWebServer server = new MockWebServer();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the dispatcher thread reads it while tests change it; null turns
     * get_activity into a 404.
     */
    private volatile String campaignsBody = CAMPAIGNS;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG is served for every /img/ request, so downloaded images decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Each request is recorded as "path body", and tests match these strings whole.
                requests.add(path + " " + request.getBody().readUtf8());
                if (path.equals("/api.php/v4/get_activity") && campaignsBody != null) {
                    return new MockResponse().setBody(campaignsBody);
                } else if (path.equals("/sign/getEncourageInfo")) {
                    return new MockResponse().setBody("{\"status\":\"1\",\"data\":[{\"award_id\":\"a1\",\"award_icon\":\"http://res.example/img/award.png\"}]}");
                } else if (path.equals("/sign/receiveEncourage")) {
                    return new MockResponse().setBody("{\"status\":\"1\"}");
                } else if (path.startsWith("/img/")) {
                    return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty(ApiManager.SERVER_PROPERTY, server.url("/").toString());
        // Earlier app starts leave their A/B tests (and the group they got) in the statistics singleton.
        reset(Aiolos.getInstance(), "abTests", new java.util.HashMap<>());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiManager.SERVER_PROPERTY);
        server.shutdown();
        // The singletons outlive the test: leave no campaign, award or popup to the next one.
        reset(CampaignManager.getInstance(), "campaigns", new java.util.ArrayList<>());
        reset(CampaignAwardManager.getInstance(), "award", null);
        MagicViewBasePopup.isShowing = false;
    }

    /**
     * getDeclaredField searches only the object's own class, so a field inherited from a
     * superclass is not found.
     */
    private static void reset(Object target, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Up to 300 rounds of 10 ms, about 3 s, idling the main looper each round, then fails if the
     * condition still does not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void fetchCampaigns() throws InterruptedException {
        CampaignManager.getInstance().fetchCampaigns();
        // The show counts are written when the answer arrives.
        java.io.File counts = new java.io.File(App.get().getFilesDir().getPath() + "/campaign/info");
        // %2C is an encoded comma, so this request asks for types 2 and 1. Waiting on the counts
        // file too ensures the show counts are written before the tests use them.
        await(() -> requests.contains("/api.php/v4/get_activity type=2%2C1&user=userA") && counts.length() > 0
                && CampaignManager.getInstance().findCampaignByType("1") != null
                && CampaignManager.getInstance().findCampaignByType("2") != null);
    }

    @Test
    public void campaignsAreFetchedWithTheirImagesAndShowCountsKept() throws Exception {
        fetchCampaigns();
        CampaignBean welcome = CampaignManager.getInstance().findCampaignByType("1");
        // The cached file sits under campaign/welcome/ and is named by the MD5 of the full URL,
        // keeping its extension.
        assertTrue(welcome.getImgPath().endsWith("campaign/welcome/" + com.jalnoren.utils.MD5.MD5Encode(
                "http://res.example/img/welcome.jpg") + ".jpg"));

        CampaignShowCounter counter = CampaignShowCounter.getInstance();
        // showNum 1 allows exactly one show.
        assertTrue(counter.consumeShowCount(welcome));
        assertFalse(counter.consumeShowCount(welcome));
        // The same update time keeps the count used up; a new one resets it once.
        counter.updateShowCounts(List.of(welcome));
        assertFalse(counter.consumeShowCount(welcome));
        welcome.setUpdateTime("t2");
        counter.updateShowCounts(List.of(welcome));
        assertTrue(counter.consumeShowCount(welcome));
        counter.updateShowCounts(List.of(welcome));
        assertFalse(counter.consumeShowCount(welcome));
    }

    @Test
    public void anAnswerWithoutADataListLeavesNoCampaigns() throws Exception {
        fetchCampaigns();
        campaignsBody = "{\"status\":\"1\"}";
        CampaignManager.getInstance().fetchCampaigns();
        await(() -> CampaignManager.getInstance().findCampaignByType("1") == null);
    }

    @Test
    public void aNewCardCampaignKeepsTheCachedImageOfTheFirst() throws Exception {
        fetchCampaigns();
        java.io.File card1 = new java.io.File(CampaignManager.getInstance().findCampaignByType("2").getImgPath());
        // c2 is appended after the existing campaigns, so it is the second card.
        campaignsBody = CAMPAIGNS.replace("]}", ",{\"id\":\"c2\",\"type\":\"2\",\"img\":\"img/card2.png\",\"showNum\":\"1\",\"updateTime\":\"t1\"}]}");
        CampaignManager.getInstance().fetchCampaigns();
        // The second card's image is stored in the same directory as the first.
        await(() -> new java.io.File(card1.getParent(), com.jalnoren.utils.MD5.MD5Encode("http://res.example/img/card2.png") + ".png").exists());
        assertTrue(card1.exists());
    }

    @Test
    public void startWindowsEndAtTheHomePageWhereTheAwardIsFetchedAndClaimed() throws Exception {
        fetchCampaigns();
        // Any campaign refetch during Main's start now gets a 404.
        campaignsBody = null;
        SpUtil.putString(ExtendC.ExtendMediaSwitchStr.ACTIVITY_INSPIRE_STATE, "1");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Space, update and baby info pass; the welcome campaign opens its interstitial.
        Intent intent = Shadows.shadowOf(App.get()).getNextStartedActivity();
        assertEquals(WelcomeInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        View magicView = main.findViewById(R.id.plugin_magicview_award).getRootView().findViewById(R.id.plugin_magicview_award);
        // The magic view's container stays hidden while the interstitial is shown.
        assertEquals(View.GONE, ((View) magicView.getParent()).getVisibility());
        ActivityController<WelcomeInterstitialActivity> welcome = Robolectric.buildActivity(WelcomeInterstitialActivity.class, intent).setup();
        // Three seconds of looper time lets the interstitial finish by itself.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.get().isFinishing());
        welcome.pause().stop().destroy();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, ((View) magicView.getParent()).getVisibility());
        assertTrue(PluginMagicView.initMagicViewTime > 0);
        assertEquals(View.VISIBLE, main.getWindow().getDecorView().findViewById(R.id.plugin_magicview_parent_center).getVisibility());
        await(() -> CampaignAwardManager.getInstance().getAward() != null);
        // The award is requested by the card campaign's code CARD1, not by its id c1.
        assertTrue(requests.contains("/sign/getEncourageInfo activity_id=CARD1"));
        assertNotNull(CampaignAwardManager.getInstance().getAward().localImgPath);

        // Claiming: the card pops up and the award is received.
        RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(15, ""));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MagicViewBasePopup.isShowing);
        await(() -> requests.contains("/sign/receiveEncourage activity_id=CARD1&award_id=a1"));
        // After claiming, either the award is cleared or a further award fetch has been made.
        await(() -> CampaignAwardManager.getInstance().getAward() == null || requests.stream().filter(r -> r.startsWith("/sign/getEncourageInfo")).count() > 1);
    }
}
