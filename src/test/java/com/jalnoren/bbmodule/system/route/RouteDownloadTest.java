package com.jalnoren.bbmodule.system.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.jalnoren.bbmodule.system.jni.CallRoute;
import com.jalnoren.utils.downloadutils.ApiManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The route download commands against a local server: progress, pause with resume, cancel, unzip. */
@RunWith(RobolectricTestRunner.class)
public class RouteDownloadTest {
    private static final String URL = "https://cdn.example/pack.bin";
    private final MockWebServer server = new MockWebServer();
    /**
     * 64 KiB with byte i set to i mod 256, so data written at a wrong offset changes the file
     * contents.
     */
    private final byte[] content = new byte[64 * 1024];
    private final String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // Removing every non-digit turns "bytes=1000-" into 1000. This only holds for
                // open-ended ranges.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                Buffer body = new Buffer().write(content, from, content.length - from);
                return new MockResponse().setResponseCode(range == null ? 200 : 206).setBody(body)
                        .throttleBody(4096, 40, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        System.setProperty(ApiManager.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiManager.SERVER_PROPERTY);
        server.shutdown();
    }

    private static JSONObject info(String command, String params) throws Exception {
        // route returns JSON whose "data" is itself a JSON string, hence the second parse.
        return new JSONObject(new JSONObject(CallRoute.route("download", command, params)).getString("data"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about 6 seconds, with the main looper idled each round so
        // callbacks posted there run.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int state(String params) {
        try {
            return info("getDownloadInfoByUrl", params).optInt("downloadState");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void downloadPausesResumesWithRangeAndReportsProgress() throws Exception {
        String path = dir + "/pack.bin";
        String params = "{\"url\":\"" + URL + "\",\"filePath\":\"" + path + "\"}";
        assertEquals(0, new JSONObject(CallRoute.route("download", "startDownload", params)).getInt("code"));
        await(() -> new File(path + ".tmp").length() > 0);
        CallRoute.route("download", "pauseByUrl", params);
        // State 2 is read right after the pause. State 3 below marks completion.
        assertEquals(2, state(params));
        // This lets any in-flight write end before the partial length is measured.
        Thread.sleep(100);
        long partial = new File(path + ".tmp").length();
        assertTrue(partial > 0 && partial < content.length);

        CallRoute.route("download", "startDownload", params);
        await(() -> state(params) == 3);
        JSONObject done = info("getDownloadInfoByFilePath", params);
        assertEquals(100, done.getInt("progress"));
        assertEquals(content.length, done.getLong("totalBytes"));
        assertEquals(path, done.getString("filePath"));
        // The first request has no Range header. The second must resume at exactly the partial
        // length.
        server.takeRequest();
        assertEquals("bytes=" + partial + "-", server.takeRequest().getHeader("Range"));
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void cancelDeletesThePartialFileAndForgetsTheTask() throws Exception {
        String path = dir + "/cancel.bin";
        String params = "{\"url\":\"" + URL + "\",\"filePath\":\"" + path + "\",\"deleteFile\":true}";
        CallRoute.route("download", "startSimpleDownload", params);
        await(() -> new File(path + ".tmp").length() > 0);
        CallRoute.route("download", "cancelByFilePath", params);
        Thread.sleep(100);
        assertFalse(new File(path + ".tmp").exists());
        assertFalse(new File(path).exists());
        // A cancelled task is forgotten, so its info is an empty object.
        assertEquals("{}", info("getDownloadInfoByUrl", params).toString());
    }

    @Test
    public void zipIsUnpackedAfterDownload() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("level1/map.json"));
            zip.write("{}".getBytes());
        }
        byte[] zipped = bytes.toByteArray();
        // A new test instance is created per test, so overwriting content here does not affect
        // other tests.
        System.arraycopy(zipped, 0, content, 0, zipped.length);
        String zipPath = dir + "/level1.zip";
        // the server sends the zip followed by padding; a zip reader stops at the entries it finds
        String params = "{\"url\":\"https://cdn.example/level1.zip\",\"filePath\":\"" + zipPath + "\",\"upZipPath\":\"" + dir + "/levels\"}";
        CallRoute.route("download", "startZipDownload", params);
        // map.json holds "{}", which is 2 bytes once fully unpacked.
        await(() -> new File(dir + "/levels/level1/map.json").length() == 2);
        assertEquals("{}", new String(Files.readAllBytes(new File(dir + "/levels/level1/map.json").toPath())));
    }

    @Test
    public void fileSystemDownloadKeepsProgressUnderTheGameKey() throws Exception {
        String path = dir + "/game.apk";
        String params = "{\"url\":\"https://cdn.example/game.apk\",\"filePath\":\"" + path + "\",\"spKey\":\"dl_game\"}";
        CallRoute.route("fileSystem", "downloadFile", params);
        await(() -> "100".equals(dataOf("fileSystem", "getDownloadProcess", "{\"spKey\":\"dl_game\"}")));
        assertEquals(content.length, new File(path).length());
        CallRoute.route("fileSystem", "cancelDownloadFile", params);
        assertFalse(new File(path).exists());
        // After cancel, the file is gone and the progress under the same spKey reads "0".
        assertEquals("0", dataOf("fileSystem", "getDownloadProcess", "{\"spKey\":\"dl_game\"}"));
    }

    private static String dataOf(String module, String command, String params) {
        try {
            return new JSONObject(CallRoute.route(module, command, params)).get("data").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
