package com.jalnoren.plugin.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.plugin.videoview.cache.CacheFrameManager;
import com.jalnoren.plugins.pao.VideoViewPao;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CacheFrameTest {
    /**
     * Counts completion callbacks. It is atomic because the callback comes from another thread
     * while this thread polls.
     */
    private final AtomicInteger completed = new AtomicInteger();

    /**
     * Waits up to 200 × 10 ms (2 s of real time), then requires exactly one more completion, not
     * zero or two.
     */
    private void createAndWait() throws InterruptedException {
        int before = completed.get();
        VideoViewPao.createCacheFrame(completed::incrementAndGet);
        for (int i = 0; i < 200 && completed.get() == before; i++) {
            Thread.sleep(10);
        }
        assertEquals(before + 1, completed.get());
    }

    private static String video() throws Exception {
        // Granted so the file under external storage can be written and read.
        Shadows.shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(Environment.getExternalStorageDirectory(), "com.ralbetec.jalnoren/mov/en/mov.mp4");
        video.getParentFile().mkdirs();
        // The bytes are not a real video; frames come only from the retriever shadow, keyed by
        // this path.
        Files.write(video.toPath(), "start video".getBytes());
        return video.getPath();
    }

    @Test
    public void withoutAFrameFromTheStartVideoTheStartGoesOnAtOnce() throws Exception {
        createAndWait();
    }

    @Test
    public void firstFrameOfTheVideoIsCachedAsPngOnce() throws Exception {
        // A run on the bundled video first: the SD card video after it is still read as a file.
        createAndWait();
        String path = video();
        // Registers an 8×8 frame at time 0 for this path's data source.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        createAndWait();
        // The cache file is named by the MD5 of the video file, with .png, under cacheframe in the
        // external cache dir.
        String cached = App.get().getExternalCacheDir() + "/cacheframe/" + BBFileUtil.getFileMD5(new File(path)) + ".png";
        assertTrue(new File(cached).isFile());
        assertNotNull(CacheFrameManager.getInstance().getCachedBitmap());

        // Cached already: the next start completes without extracting.
        long modified = new File(cached).lastModified();
        createAndWait();
        // An unchanged modification time shows the file was not written again.
        assertEquals(modified, new File(cached).lastModified());
    }

    @Test
    public void eachRunThatTimesOutCountsATryAndThreeTriesStopExtracting() throws Exception {
        String path = video();
        // The key carries the version code, so tries are counted per app version.
        String key = "CREATE_CACHE_FRAME_TIME" + App.getAppInfo().getVersionCode();
        for (int run = 1; run <= 4; run++) {
            createAndWait();
            // Three seconds of looper time let this run's timeout fire and count a try: 1, 2, 3,
            // then still 3.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(Math.min(run, 3), SpUtil.getInt(key, 0));
        }
        // The fourth run found the tries used up and set no timeout, so the count stays at three.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        createAndWait();
        // Passes when the folder is missing or empty.
        assertFalse(new File(App.get().getExternalCacheDir() + "/cacheframe").exists()
                && new File(App.get().getExternalCacheDir() + "/cacheframe").list().length > 0);
    }
}
