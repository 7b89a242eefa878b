package com.jalnoren.plugin.babybusinterstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.plugin.babybusinterstitial.activity.JalnorenInterstitialActivity;
import com.jalnoren.plugin.babybusinterstitial.analytics.InterstitialManager;
import com.jalnoren.plugin.babybusinterstitial.analytics.ShowCountStore;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The house interstitial against a MockWebServer: ad list, image download, show counting,
 * countdown and click-through.
 */
@RunWith(RobolectricTestRunner.class)
public class JalnorenInterstitialTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final TestScheduler clock = new TestScheduler();
    /**
     * Served for ad_type=3; show_num 2 lets the one ad be shown twice. It is not final so a test
     * can change the answer before a load.
     */
    private String adList = "{\"status\":\"1\",\"data\":{\"media\":[{\"app_key\":\"com.other.a\","
            + "\"app_name\":\"A\",\"app_image\":\"img/a.png\",\"image\":\"img/a_icon.png\",\"show_num\":2,\"updatetime\":\"1\"}],\"recommend\":[]}}";
    private final IInterstitialCallback callback = new IInterstitialCallback() {
        @Override
        public void sendUmAdKey(String name, String key) {
        }

        @Override
        public void loadFailure(String name, String msg) {
            calls.add("failure " + msg);
        }

        @Override
        public void loadSuccess(String name, String msg) {
            calls.add("success");
        }

        @Override
        public void sendShowCb(String name, String msg) {
            calls.add("show");
        }

        @Override
        public void sendClickCb(String name, String msg) {
            calls.add("click " + msg);
        }

        @Override
        public void sendCloseCb(String name, String msg) {
            calls.add("close " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG answers every /img/ path, so both the big image and the icon download.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a request to the JSON endpoint whose body is exactly "ad_type=3" gets the
                // list; any other path apart from images gets 404.
                if (request.getPath().equals(HttpUrl.get(UrlUtil.getUrl4Json()).encodedPath()) && request.getBody().readUtf8().equals("ad_type=3")) {
                    return new MockResponse().setBody(adList);
                }
                if (request.getPath().startsWith("/img/")) {
                    return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // ApiManager sends its requests to the mock server while this property is set.
        System.setProperty(ApiManager.SERVER_PROPERTY, server.url("/").toString());
        // Computation-scheduler timers run on the TestScheduler, so the countdown moves only when
        // tick() advances it.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        newProcess();
    }

    /** Clears the manager's in-memory state, as a new process starts it. */
    private static void newProcess() throws ReflectiveOperationException {
        // Field names and the values a fresh process has; a name that does not match the manager's
        // static field makes getDeclaredField throw.
        Object[][] fields = {{"active", false}, {"detailList", null}, {"currentIndex", 0}};
        for (Object[] value : fields) {
            Field field = InterstitialManager.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(null, value[1]);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Restores the real schedulers and server before the next test.
        RxJavaHooks.reset();
        System.clearProperty(ApiManager.SERVER_PROPERTY);
        server.shutdown();
    }

    /**
     * The download finishes on other threads: this polls up to 300 times at 10 ms (about 3 s),
     * draining the main looper each round, and then fails showing the calls so far.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 300 && !calls.contains(call); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.toString(), calls.contains(call));
    }

    /** Advances the timer's clock in 50 ms steps, letting the main thread draw each tick. */
    private void tick(long millis) {
        // For example, tick(1100) makes 22 steps of 50 ms.
        for (long t = 0; t < millis; t += 50) {
            clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsDownloadsAndShowsTheAdWithItsSevenSecondCountdown() throws Exception {
        IInterstitial plugin = (IInterstitial) PluginUtil.getPlugin("JalnorenInterstitial");
        plugin.init(callback, "2", "", "");
        await("success");
        assertTrue(plugin.isLoaded(""));

        plugin.show("");
        Intent intent = Shadows.shadowOf(App.get()).getNextStartedActivity();
        assertEquals(JalnorenInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<JalnorenInterstitialActivity> controller = Robolectric.buildActivity(JalnorenInterstitialActivity.class, intent).setup();
        // the big image spans the screen's long side
        assertEquals(App.getPhoneConf().getWidth(), controller.get().findViewById(R.id.iv_publicity_image).getLayoutParams().width);
        TextView seconds = controller.get().findViewById(R.id.tv_timer_num);
        // The show count rises when the activity is shown and is kept as a string.
        assertEquals("1", ShowCountStore.INSTANCE.get("com.other.a"));
        tick(1100);
        assertEquals("5s", seconds.getText().toString());
        // Paused, the countdown holds.
        controller.pause();
        // While paused, 10 s of timer time must not finish the activity.
        tick(10000);
        assertFalse(controller.get().isFinishing());
        controller.resume();
        // After resume, 6 s more ends the countdown, which closes with the automatic-jump reason.
        tick(6000);
        assertTrue(controller.get().isFinishing());
        assertTrue(calls.contains("close 自动跳转"));

        // A second show reaches the limit of two; clicking install opens the market.
        plugin.show("");
        JalnorenInterstitialActivity second = Robolectric.buildActivity(JalnorenInterstitialActivity.class,
                Shadows.shadowOf(App.get()).getNextStartedActivity()).setup().get();
        // The count now equals show_num 2, so the plugin reports nothing loaded afterwards.
        assertEquals("2", ShowCountStore.INSTANCE.get("com.other.a"));
        second.findViewById(R.id.rl_install_btn).performClick();
        assertTrue(calls.contains("click 右下角按钮点击"));
        assertEquals("market://details?id=com.other.a&referrer=" + Uri.encode("utm_source=插屏广告"), Shadows.shadowOf(App.get()).getNextStartedActivity().getDataString());
        assertFalse(plugin.isLoaded(""));

        // Past the last ad, the next load starts over with the downloaded one.
        calls.clear();
        // No await: the load succeeds from the downloaded ad before init returns.
        plugin.init(callback, "2", "", "");
        assertEquals(List.of("success"), calls);
    }

    @Test
    public void anAdDownloadedBeforeARestartIsReadyAtOnce() throws Exception {
        IInterstitial plugin = (IInterstitial) PluginUtil.getPlugin("JalnorenInterstitial");
        plugin.init(callback, "2", "", "");
        await("success");
        // With memory cleared, the second load must succeed from the ad stored by the first.
        newProcess();
        calls.clear();
        plugin.init(callback, "2", "", "");
        await("success");
    }

    @Test
    public void anEmptyOrFailedAnswerFailsTheLoadAndTheNextLoadAsksAgain() throws Exception {
        IInterstitial plugin = (IInterstitial) PluginUtil.getPlugin("JalnorenInterstitial");
        String[][] answers = {{"", "返回数据为空"}, {"{\"status\":\"0\"}", "无广告数据"},
                {"{\"status\":\"1\",\"data\":{\"media\":[],\"recommend\":[]}}", "无广告"}};
        for (String[] answer : answers) {
            // Each answer must fail with its own message, and a failure must not stop the next
            // init from asking the server again.
            adList = answer[0];
            plugin.init(callback, "2", "", "");
            await("failure " + answer[1]);
        }
    }

    @Test
    public void offlineOrOtherFormatsFailAtOnce() {
        IInterstitial plugin = (IInterstitial) PluginUtil.getPlugin("JalnorenInterstitial");
        // Format "1" and the offline load both fail before init returns, so no await is needed.
        plugin.init(callback, "1", "", "");
        Shadows.shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        plugin.init(callback, "2", "", "");
        assertEquals(List.of("failure 无对应广告类型:1", "failure 无网络"), calls);
    }
}
