package com.jalnoren.plugin.googleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.jalnoren.aiolos.track.EventCache;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.googleupdate.update.GoogleUpdateManager;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.ralbetec.jalnoren.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleUpdateTest {
    /**
     * Only requests to this path are recorded or answered with updateAnswer.
     */
    private static final String UPDATE_PATH = "/api.php/v4/get_force_update";
    private MockWebServer server;
    /** the update request's body for each one received; other plugins' requests answer 404 */
    private final List<String> updateRequests = new CopyOnWriteArrayList<>();
    private volatile String updateAnswer;

    @Before
    public void setUp() throws Exception {
        // GoogleUpdateManager keeps its state in static fields that outlive each test. Names must
        // match the declared fields, or getDeclaredField throws.
        Object[][] fresh = {{"appUpdateInfo", null}, {"updateData", null}, {"availableVersionCode", 0},
                {"updateType", -1}, {"installStatus", 0}};
        for (Object[] f : fresh) {
            Field field = GoogleUpdateManager.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(null, f[1]);
        }
        // calls of earlier tests (made without a server) must not hold the shared client's per-host queue
        ApiManager.client().dispatcher().cancelAll();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!UPDATE_PATH.equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                updateRequests.add(request.getBody().readUtf8());
                // A null updateAnswer makes the update request fail with 404 as well.
                return updateAnswer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(updateAnswer);
            }
        });
        server.start();
        System.setProperty(ApiManager.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiManager.SERVER_PROPERTY);
        server.shutdown();
        // Clears the Play offer so the next test starts with none.
        AppUpdateManager.setAvailable(null);
    }

    /**
     * The cache keeps lines from earlier tests, so callers compare counts taken before and after
     * an action.
     */
    private static long count(String eventId) {
        return EventCache.getInstance().getEventList().stream().filter(l -> l.contains(eventId)).count();
    }

    /** Play offers an update, the server answers with the given flags, and Main starts the plugin */
    private Main startWithUpdate(String isForce) throws Exception {
        // Both trailing flags are true, unlike the immediate-only offer below, so either flow type
        // may start.
        AppUpdateManager.setAvailable(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN, 9420001, true, true));
        updateAnswer = "{\"status\":\"1\",\"data\":[{\"is_update\":\"1\",\"is_force\":\"" + isForce + "\"}]}";
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Waits up to 250 rounds of 20 ms for the update request.
        for (int i = 0; i < 250 && updateRequests.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, updateRequests.size());
        // The body reports installed version 9420000, one below the 9420001 Play offers.
        assertTrue(updateRequests.get(0).startsWith("platform=3&app_key=com.ralbetec.jalnoren.game&version=9420000"));
        // Only for a forced answer: idle until the plugin marks the update forced, at most 20
        // rounds.
        for (int i = 0; i < 20 && !JalnorenUpdatePao.INSTANCE.isForceUpdate() && "1".equals(isForce); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // One more round so work posted after the flag is set runs before the caller asserts.
        Thread.sleep(100);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void noUpdateWhenPlayOffersNone() throws Exception {
        // No setAvailable here, so Play offers nothing.
        Robolectric.buildActivity(Main.class).setup();
        JalnorenUpdatePao.INSTANCE.handleAppUpdate();
        assertFalse(JalnorenUpdatePao.INSTANCE.isUpdate());
        assertTrue(AppUpdateManager.startedFlows().isEmpty());
        // Gives a stray update request time to arrive before asserting none did.
        Thread.sleep(200);
        assertTrue(updateRequests.isEmpty());
    }

    @Test
    public void noFlowWhenTheAppIsAlreadyTheLatest() throws Exception {
        StandInServer standIn = StandInServer.start(); // its data: the latest version is the app's, forced
        try {
            AppUpdateManager.setAvailable(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN, 9420001, false, true)); // immediate only
            Robolectric.buildActivity(Main.class).setup();
            for (int i = 0; i < 250 && !standIn.received().toString().contains("get_force_update"); i++) {
                Thread.sleep(20);
            }
            for (int i = 0; i < 20 && !JalnorenUpdatePao.INSTANCE.isForceUpdate(); i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // The server forces the update, yet the app is already the latest, so no flow starts
            // and the update is not marked forced.
            JalnorenUpdatePao.INSTANCE.handleAppUpdate();
            assertFalse(JalnorenUpdatePao.INSTANCE.isForceUpdate());
            assertTrue(AppUpdateManager.startedFlows().isEmpty());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void forcedUpdateStartsImmediateFlowAndReportsStates() throws Exception {
        Main main = startWithUpdate("1");
        assertTrue(JalnorenUpdatePao.INSTANCE.isUpdate());
        assertTrue(JalnorenUpdatePao.INSTANCE.isForceUpdate());
        // Counted before the call, since earlier flows and tests may have logged this event.
        long started = count("d946deee-04da-457a-b7e9-00e9a2d2ca5c");
        // the magic view's start chain may already have offered the update
        int flows = AppUpdateManager.startedFlows().size();
        JalnorenUpdatePao.INSTANCE.handleAppUpdate();
        List<AppUpdateManager.Flow> all = AppUpdateManager.startedFlows();
        assertEquals(flows + 1, all.size());
        assertEquals(AppUpdateType.IMMEDIATE, all.get(flows).updateType);
        assertEquals(started + 1, count("d946deee-04da-457a-b7e9-00e9a2d2ca5c"));

        long downloading = count("5b8fdd84-36a2-4d85-96ac-65618fc424de");
        AppUpdateManager.sendState(InstallStatus.DOWNLOADING);
        // A repeated DOWNLOADING state is reported only once, though the status still reads
        // DOWNLOADING.
        AppUpdateManager.sendState(InstallStatus.DOWNLOADING);
        assertEquals(downloading + 1, count("5b8fdd84-36a2-4d85-96ac-65618fc424de"));
        assertEquals(InstallStatus.DOWNLOADING, JalnorenUpdatePao.INSTANCE.getUpdateDownloadStatus());

        long canceled = count("dbf2bd44-f7dc-4cae-b832-c8c42f092306");
        // The result must come back with the flow's own request code; a cancel is reported once.
        PluginManager.get().onActivityResult(main, all.get(flows).requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(canceled + 1, count("dbf2bd44-f7dc-4cae-b832-c8c42f092306"));
    }

    @Test
    public void flexibleUpdateIsOfferedOncePerDay() throws Exception {
        startWithUpdate("0");
        assertFalse(JalnorenUpdatePao.INSTANCE.isForceUpdate());
        JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate();
        // Two launches on the same day start only one FLEXIBLE flow.
        JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate();
        assertEquals(1, AppUpdateManager.startedFlows().size());
        assertEquals(AppUpdateType.FLEXIBLE, AppUpdateManager.startedFlows().get(0).updateType);
    }
}
