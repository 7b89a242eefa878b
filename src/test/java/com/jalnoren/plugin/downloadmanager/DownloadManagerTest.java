package com.jalnoren.plugin.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.downloadutils.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart(BaseDownloadInfo info) {
            events.add("start");
        }

        @Override
        public void onDownloading(BaseDownloadInfo info) {
        }

        @Override
        public void onCompleted(BaseDownloadInfo info) {
            events.add("completed " + info.getProgress());
        }

        @Override
        public void onFailed(BaseDownloadInfo info, int errorCode, String errorMessage) {
            events.add("failed " + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        // Points ApiManager at the mock server; tearDown clears it so later tests do not reach a
        // stopped server.
        System.setProperty(ApiManager.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiManager.SERVER_PROPERTY);
        server.shutdown();
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 s, idling the main looper each round so listener
     * calls posted there run. It returns quietly on timeout, so a miss shows up in the assertions
     * that follow.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/missing.zip";
        server.enqueue(new MockResponse().setResponseCode(404));
        DownloadManagerPao.startSimpleDownload("https://cdn.example/missing.zip", path, true, listener);
        await(2);
        // onDownloading records nothing, so a 404 yields exactly two events, and the HTTP status
        // becomes the error code.
        assertEquals(List.of("start", "failed 404"), events);
        assertFalse(new File(path).exists());
        // Exactly one request: the download reaches the mock server despite the URL's host, and
        // the 404 is not retried.
        assertTrue(server.getRequestCount() == 1);
    }
}
