package com.jalnoren.aiolos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.FileObserver;
import android.os.Looper;

import com.jalnoren.aiolos.anr.AnrMonitor;
import com.jalnoren.aiolos.track.AppTraceManager;
import com.jalnoren.aiolos.track.PageTracker;
import com.jalnoren.aiolos.track.SwitchManager;
import com.jalnoren.aiolos.track.UserTypeLogic;
import com.jalnoren.aiolos.util.FileUtil;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.aiolos.util.SecretHolder;
import com.jalnoren.aiolos.util.UsageTracker;
import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.utils.downloadutils.ApiManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Every test sends its traffic to a local MockWebServer, whose address is published through
 * ApiManager.SERVER_PROPERTY, so the library's requests reach the dispatcher set up below.
 */
@RunWith(RobolectricTestRunner.class)
public class AiolosTest {
    private static final String EVENTS = "/index.php/Api/Log/revice";
    /** Robolectric then rejects, as Android 14 does, a receiver registered without RECEIVER_EXPORTED/NOT_EXPORTED */
    private static final String EXPORT_FLAGS = "robolectric.validateReceiverExportFlags";
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This counter is static and outlives each test, so a count left by an earlier test would
        // carry into this one's pause/stop handling.
        UsageTracker.startedActivities = 0;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Replies are keyed by exact request path, so any path a test did not put into
                // replies gets a 404.
                String body = replies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // This is set after start() because server.url needs the bound port.
        System.setProperty(ApiManager.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiManager.SERVER_PROPERTY);
        // Only one test sets this, but system properties outlive the test, so it is always cleared
        // here.
        System.clearProperty(EXPORT_FLAGS);
        server.shutdown();
    }

    @Test
    public void sessionEndUploadsEncodedEventsAndOnlyStatusOneClearsThem() throws Exception {
        SwitchManager.getInstance().getConfig().crashSwitch = true;
        replies.put(EVENTS, "{\"status\":\"0\"}");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        AiolosAnalytics.get().recordEvent("ev-1", "label", "params");
        AiolosAnalytics.get().startEvent("timed-1");
        AiolosAnalytics.get().endEvent("timed-1");
        AiolosAnalytics.get().setTag("lang", "en");
        AiolosAnalytics.get().caughtLuaError("lua boom");
        activity.pause().stop();

        // The first upload is answered with status "0". The cache check after the sleep shows the
        // events are kept, and only the later status "1" reply removes them.
        JSONObject payload = decode(take(EVENTS), true);
        assertEquals("8.72", payload.getString("sve"));
        assertEquals(AiolosConfig.appKey, payload.getString("aky"));
        JSONArray events = payload.getJSONArray("data");
        assertTrue(find(events, "eid", "ev-1").getString("ea1").equals("label"));
        assertEquals("10", find(events, "eid", "timed-1").getString("etp"));
        assertEquals(AiolosConfig.uid, find(events, "eid", "ev-1").getString("eud"));
        assertEquals("lang-en", payload.getJSONArray("taf").getJSONObject(0).getString("tag"));
        assertEquals("lua", payload.getJSONArray("crash").getJSONObject(0).getString("ctp"));
        // This gives any asynchronous cache handling time to finish, so the check sees the state
        // after the status "0" reply.
        Thread.sleep(500);
        assertTrue(cachedEvents().contains("ev-1"));

        replies.put(EVENTS, "{\"status\":\"1\"}");
        // restart() begins a new session, so the same cached events are sent again, this time
        // answered with status "1".
        activity.restart().resume().pause().stop();
        assertNotNull(find(decode(take(EVENTS), true).getJSONArray("data"), "eid", "ev-1"));
        // This is polled because removal from the cache is not guaranteed to have happened when
        // the request is taken.
        await(() -> !cachedEvents().contains("ev-1"));
        assertEquals(0, CrashManager.get().readCrashDataFromCache().length());
    }

    @Test
    public void remoteSwitchesAreFetchedAndKept() throws Exception {
        replies.put("/", "{\"status\":\"0\",\"crash_switch\":\"1\",\"anrSwitch\":\"1\"}");
        SwitchManager.getInstance().init(app, "key-1", "secret");
        // The switch request is only Base64 and gzip, while event and user-type requests are also
        // AES-encrypted.
        JSONObject sent = decode(take("/"), false);
        assertEquals("key-1", sent.getString("app_key"));
        await(() -> SwitchManager.getInstance().isCrashEnabled());
        // A fresh SwitchConfig read from the app shows the fetched values were stored.
        // pageTrackingSwitch was absent from the reply, so it stays false.
        SwitchManager.SwitchConfig saved = new SwitchManager.SwitchConfig(app);
        assertTrue(saved.crashSwitch && saved.anrSwitch);
        assertFalse(saved.pageTrackingSwitch);
    }

    @Test
    public void pagesAndClicksAreTrackedPerSessionWhenTheSwitchIsOn() throws Exception {
        SwitchManager.getInstance().getConfig().pageTrackingSwitch = true;
        // Records left by other tests would skew the counts below.
        PageTracker.getInstance().clearCache();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        AiolosAnalytics.get().viewActivating("Home");
        AiolosAnalytics.get().viewActivating("Home", "play");
        AiolosAnalytics.get().viewActivating("Home", "play");
        AiolosAnalytics.get().viewActivating("Shop");
        activity.pause();
        JSONArray pages = PageTracker.getInstance().loadRecords();
        // Three records: "Home", "play" (two clicks folded into one record with vcc 2) and "Shop",
        // whose sls names the page before it, "Home".
        assertEquals(3, pages.length());
        JSONObject click = find(pages, "vna", "play");
        assertEquals(2, click.getInt("vcc"));
        assertEquals(AiolosConfig.uid, click.getString("sid"));
        assertEquals("Home", find(pages, "sna", "Shop").getString("sls"));

        // With the switch off, the same calls must leave no records at all.
        SwitchManager.getInstance().getConfig().pageTrackingSwitch = false;
        PageTracker.getInstance().clearCache();
        activity.resume();
        AiolosAnalytics.get().viewActivating("Home");
        activity.pause();
        assertEquals(0, PageTracker.getInstance().loadRecords().length());
    }

    @Test
    public void userTypeComesFromTheServerOutsideTheOverseasMode() throws Exception {
        replies.put("/", "{\"status\":\"1\",\"data\":{\"duser\":\"2\",\"auser\":\"1\",\"uid\":\"u-1\"}}");
        // This is set for this test only, and the finally restores "3" for the tests that follow.
        AiolosConfig.deviceType = "1";
        try {
            UserTypeLogic.getInstance().init(app, "key-2", "secret");
            assertEquals("key-2", decode(take("/"), true).getString("aky"));
            await(() -> "u-1".equals(PreferenceUtils.getString(app, PreferenceUtils.USER_BID_KEY, "")));
            assertEquals("2", AiolosAnalytics.get().getDeviceUserType());
            assertEquals("1", AiolosAnalytics.get().getAppUserType());
        } finally {
            AiolosConfig.deviceType = "3";
        }
    }

    @Test
    public void anrTraceOfThisAppIsZippedAndUploadedOncePerDay() throws Exception {
        File dir = Files.createTempDirectory("anr").toFile();
        Files.write(new File(dir, "traces.txt").toPath(), ("----- pid 12 at 2020-01-02 03:04:05 -----\nCmd line: "
                + app.getPackageName() + "\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "trace_other.txt").toPath(),
                "----- pid 13 at 2020-01-02 03:04:06 -----\nCmd line: other.app\n".getBytes(StandardCharsets.UTF_8));
        // The monitor reads only this temp directory. It holds one trace whose Cmd line is this
        // app and one from other.app.
        setField(AnrMonitor.getInstance(), "anrDirectory", dir.getPath() + "/");
        SwitchManager.getInstance().getConfig().anrSwitch = true;
        replies.put("/", "{\"status\":\"1\"}");
        AnrMonitor.getInstance().init(app, "key-3", "ZMT010");
        String body;
        do { // the app's own switch and user-type requests go to "/" too
            body = take("/").getBody().readUtf8();
        } while (!body.contains("key-3"));
        // The upload must carry this app's package name next to the given id.
        assertTrue(body.contains("_ZMT010_" + app.getPackageName() + "_"));
        assertTrue(body.contains("key-3"));
        File cache = new File(app.getFilesDir(), "anr_info.cache");
        await(() -> FileUtil.readLines(cache).toString().contains("\"status\":2"));
        // Only the trace naming this app's package is recorded, so there is one entry rather than
        // two.
        assertEquals(1, new JSONArray(FileUtil.readLines(cache).get(0)).length());
        Files.write(new File(dir, "traces2.txt").toPath(), ("----- pid 14 at 2020-01-03 03:04:05 -----\nCmd line: "
                + app.getPackageName() + "\n").getBytes(StandardCharsets.UTF_8));
        Field observer = AnrMonitor.class.getDeclaredField("observer");
        observer.setAccessible(true);
        ((FileObserver) observer.get(AnrMonitor.getInstance())).onEvent(FileObserver.CLOSE_WRITE, "traces2.txt");
        JSONArray records = new JSONArray(FileUtil.readLines(cache).get(0));
        assertEquals(2, records.length());
        assertEquals(2, records.getJSONObject(1).getInt("status"));

        AnrMonitor.getInstance().stop();
        // After a restart on the same day, no new request may follow within a second, because the
        // upload is not repeated.
        int count = server.getRequestCount();
        AnrMonitor.getInstance().init(app, "key-3", "ZMT010");
        Thread.sleep(1000);
        assertEquals(count, server.getRequestCount());
        AnrMonitor.getInstance().stop();
    }

    @Test
    public void attributionBroadcastsMarkTheTargetAndAnswerTheSource() throws Exception {
        System.setProperty(EXPORT_FLAGS, "true");
        AppTraceManager trace = AppTraceManager.getInstance();
        // Pausing and nulling the receivers and cache file makes init register afresh, even if an
        // earlier test already initialised this singleton.
        trace.pause();
        setField(trace, "sourceReceiver", null);
        setField(trace, "targetReceiver", null);
        setField(trace, "cacheFile", null);
        trace.init(app, app.getPackageName(), "key");
        trace.pause();
        trace.resume();

        Intent fromSource = new Intent("com.jalnoren.aiolos.action.targetapp");
        fromSource.putExtra("EXTRA_TARGET_APP_PACKAGENAME", app.getPackageName());
        fromSource.putExtra("EXTRA_SOURCE_APP_TRACK_ID", "ZMT001");
        fromSource.putExtra("EXTRA_SOURCE_APP_PACKAGENAME", "other.app");
        app.sendBroadcast(fromSource);
        // Broadcasts are delivered on the main looper, so it must be idled before the result is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> params = trace.getSourceTrackParams();
        assertEquals("ZMT001", params.get("mid"));
        assertEquals("other.app", params.get("msg"));

        Map<String, String> track = new HashMap<>();
        track.put("other.game", "jump");
        track.put("tcs", "cs-1");
        // The track map pairs a target package with a value, and "tcs" supplies the CS extra. The
        // answer must be addressed only to "other.game".
        AiolosAnalytics.get().startTrack("ZMT010", "3", track);
        Intent fromTarget = new Intent("com.jalnoren.aiolos.action.sourceapp");
        fromTarget.putExtra("EXTRA_TARGET_APP_PACKAGENAME", "other.game");
        app.sendBroadcast(fromTarget);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        Intent answer = sent.get(sent.size() - 1);
        assertEquals("com.jalnoren.aiolos.action.targetapp", answer.getAction());
        assertEquals("other.game", answer.getPackage());
        assertEquals("ZMT010", answer.getStringExtra("EXTRA_SOURCE_APP_TRACK_ID"));
        assertEquals("3", answer.getStringExtra("EXTRA_SOURCE_APP_TRACK_SUB_POSITION"));
        assertEquals("cs-1", answer.getStringExtra("EXTRA_SOURCE_APP_TRACK_CS"));
        assertEquals(app.getPackageName(), answer.getStringExtra("EXTRA_SOURCE_APP_PACKAGENAME"));
        String records = trace.readCachedRecords().toString();
        // One record from each broadcast direction must be cached.
        assertTrue(records.contains("\"utp\":\"2\"") && records.contains("\"utp\":\"1\""));
    }

    @Test
    public void abTestGroupIsRequestedThenRead() throws Exception {
        replies.put("/abtest", "{\"status\":\"1\",\"data\":{\"value\":\"B\"}}");
        // Before any request, the result is the empty string.
        assertEquals("", AiolosAnalytics.get().getABTestResult("campaign", "card"));
        AiolosAnalytics.get().requestABTest("campaign", "card");
        assertEquals("campaign", decode(take("/abtest"), true).getString("tky"));
        await(() -> "B".equals(AiolosAnalytics.get().getABTestResult("campaign", "card")));
    }

    @Test
    public void uncaughtCrashIsRecordedUploadedThenHandedOn() throws Exception {
        SwitchManager.getInstance().getConfig().crashSwitch = true;
        replies.put(EVENTS, "{\"status\":\"1\"}");
        Throwable[] handedOn = new Throwable[1];
        // This swaps the handler CrashManager passes crashes on to, so the crash is captured here.
        // The finally restores it because CrashManager is shared.
        Field previous = CrashManager.class.getDeclaredField("previous");
        previous.setAccessible(true);
        Object before = previous.get(CrashManager.get());
        previous.set(CrashManager.get(), (Thread.UncaughtExceptionHandler) (t, e) -> handedOn[0] = e);
        try {
            AiolosAnalytics.get().recordEvent("before-crash");
            RuntimeException boom = new RuntimeException("boom");
            // The installed default handler is called directly on the test thread, so no thread
            // actually dies.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            JSONObject crash = decode(take(EVENTS), true).getJSONArray("crash").getJSONObject(0);
            assertEquals("java", crash.getString("ctp"));
            assertTrue(crash.getString("cms").contains("boom"));
            assertEquals(boom, handedOn[0]);
        } finally {
            previous.set(CrashManager.get(), before);
        }
    }

    @Test
    public void finishingTheLastActivityUploadsOnExit() throws Exception {
        replies.put(EVENTS, "{\"status\":\"1\"}");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        // This drains the first session's upload. Waiting until no "app-" entry is cached means
        // the next upload comes from the exit path.
        take(EVENTS);
        await(() -> !cachedEvents().contains("app-"));
        AiolosAnalytics.get().recordEvent("at-exit");
        activity.get().finish();
        activity.destroy();
        assertNotNull(find(decode(take(EVENTS), true).getJSONArray("data"), "eid", "at-exit"));
    }

    private RecordedRequest take(String path) throws InterruptedException {
        // Requests to other paths are consumed and dropped. Each wait lasts up to 20 seconds, and
        // null ends the loop with an error.
        for (RecordedRequest r; (r = server.takeRequest(20, TimeUnit.SECONDS)) != null; ) {
            if (path.equals(r.getPath())) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    private String cachedEvents() {
        return FileUtil.readLines(new File(app.getFilesDir(), "event.cache")).toString();
    }

    /** The "data" form field: Base64, gzip, and (for encrypted requests) AES with the app secret */
    private static JSONObject decode(RecordedRequest request, boolean encrypted) throws Exception {
        String body = request.getBody().readUtf8();
        // The value runs from after "data=" up to the next "&", and is then URL-decoded.
        String data = URLDecoder.decode(body.substring(body.indexOf("data=") + 5).split("&")[0], "UTF-8");
        byte[] raw = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data))).readAllBytes();
        if (encrypted) {
            // Order is Base64, gunzip, a second Base64, then AES. The 16-byte MD5 of the secret
            // gives an AES-128 key in ECB mode with PKCS5 padding.
            byte[] key = MessageDigest.getInstance("MD5").digest(SecretHolder.getSecret().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            raw = cipher.doFinal(Base64.getDecoder().decode(raw));
        }
        return new JSONObject(new String(raw, StandardCharsets.UTF_8));
    }

    private static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).optString(key))) {
                return array.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + key + "=" + value + " in " + array);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // This polls up to 100 times at 50 ms, about 5 seconds, then asserts the condition once
        // more.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // Only fields declared on the runtime class itself are found, not inherited ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
