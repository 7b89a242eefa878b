/*
 * Extracts the first frame of a launch video into a PNG cache file and reports completion once to
 * a listener. createCacheFrame picks the video with getVideoPath, then on a background thread
 * hashes it with MD5 to name the cache file. If that file is missing and fewer than three attempts
 * were made for this app version, extractFrame decodes the frame with MediaMetadataRetriever. A
 * delayed task counts the attempt and forces completion after 3 seconds. cachePath and
 * isAssetSource are shared between these steps, and getCachedBitmap returns null until a run has
 * set cachePath.
 */
package com.jalnoren.plugin.videoview.cache;

import android.Manifest;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.listeners.CreateCacheFrameListener;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.permissionsutils.PermissionUtil;

import java.io.File;

/**
 * Describe:创建缓存帧
 */
public class CacheFrameManager {

    private static final String TAG = "处理缓存帧";
    private static CacheFrameManager instance;
    /**
     * Set by each run from the video's MD5 and read by extractFrame and getCachedBitmap; it stays
     * null until a run gets that far.
     */
    private String cachePath;
    /**
     * Reset at the start of each run and set true when the chosen path is an asset; extractFrame
     * uses it to choose between openFd and a plain file path.
     */
    private boolean isAssetSource;
    /**
     * Listener of the latest run. A new createCacheFrame call replaces it, and notifyComplete
     * clears it, so each run's listener hears completion once.
     */
    private CreateCacheFrameListener frameListener;
    /**
     * The app version code is appended, so each version keeps its own attempt counter, e.g.
     * version code 120 uses "CREATE_CACHE_FRAME_TIME120".
     */
    private final static String CREATE_TIME_KEY = "CREATE_CACHE_FRAME_TIME";
    private final static int MAX_CREATE_COUNT = 3;

    public static CacheFrameManager getInstance() {
        if (instance == null) {
            synchronized (CacheFrameManager.class) {
                instance = new CacheFrameManager();
            }
        }
        return instance;
    }

    /**
     * 是否已经达到最大创建次数
     */
    private boolean hasReachedMaxTries() {
        // A missing counter reads as 0; a stored value of 3 returns true and blocks further
        // extraction for this version.
        int createCount = SpUtil.getInt(CREATE_TIME_KEY + App.getAppInfo().getVersionCode(), 0);
        return createCount >= MAX_CREATE_COUNT;
    }

    private synchronized void notifyComplete(CreateCacheFrameListener listener) {
        // Only the first completion of the latest run reaches its listener, whether it comes from
        // success, failure or the timeout; a late timeout of an earlier run is dropped.
        if (listener != null && listener == frameListener) {
            frameListener = null;
            listener.onCreateComplete();
        }
    }


    /**
     * 获取视频的地址
     */
    public String getVideoPath() {
        // The language is used both as the SD card folder name and to choose the Chinese asset.
        String locale = UIUtil.getLanguage();
        // SD card copies are checked only with write permission; otherwise lookup falls through to
        // the bundled assets.
        if (PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有SD卡的读写权限
            //sd卡中mov.mp4的路径
            String videoCoverPath = SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/mov/" + locale + "/mov.mp4";
            //sd卡中mov2.mp4的路径
            String videoCoverPath2 = SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/mov/" + locale + "/mov2.mp4";
            //如果sd卡的路径下存在视频文件，则优先使用mov2.mp4
            if (SDCardUtil.checkFileExist(videoCoverPath2)) {
                return videoCoverPath2;
            } else if (SDCardUtil.checkFileExist(videoCoverPath)) {
                return videoCoverPath;
            }
        }
        //检查assets目录下是否存在启动视频
        if (TextUtils.equals("zh", locale) && AssetsUtil.checkFileExist(App.get(), "res/mov/jalnoren_start_zh.mp4")) {
            return "res/mov/jalnoren_start_zh.mp4";
        }
        if (AssetsUtil.checkFileExist(App.get(), "res/mov/jalnoren_start_en.mp4")) {
            return "res/mov/jalnoren_start_en.mp4";
        }
        // An empty path means no video was found, and createCacheFrame then finishes at once
        // without a cache.
        return "";
    }

    public void createCacheFrame(final CreateCacheFrameListener listener) {
        // The listener is recorded before the thread starts, so notifyComplete's identity check
        // matches this run.
        frameListener = listener;
        isAssetSource = false;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    //sd卡地址或asset地址
                    String videoPath = getVideoPath();
                    if (TextUtils.isEmpty(videoPath) && listener != null) {
                        listener.onCreateComplete();
                        return;
                    }
                    LogUtil.e(TAG, "获取md5开始");
                    //获取整个视频的md5值
                    String videMd5;
                    // Every asset path returned by getVideoPath starts with "res", so this prefix
                    // selects the asset branch.
                    if (videoPath.startsWith("res")) {
                        isAssetSource = true;
                        // Assets have no File, so they are hashed from an input stream.
                        videMd5 = BBFileUtil.getInputStreamMD5(App.get().getAssets().open(videoPath));
                    } else {
                        videMd5 = BBFileUtil.getFileMD5(new File(videoPath));
                    }
                    LogUtil.e(TAG, "获取md5结束");
                    if (listener != null && TextUtils.isEmpty(videMd5)) {
                        //如果获取md5失败，则处理完成
                        notifyComplete(listener);
                        return;
                    }

                    //以md5值为缓存图片文件命名
                    cachePath = App.get().getExternalCacheDir() + "/cacheframe/" + videMd5 + ".png";
                    //如果文件存在，或者已经达到最大创建次数，则处理完成
                    if (listener != null) {
                        if (BBFileUtil.checkFile(cachePath) || hasReachedMaxTries()) {
                            notifyComplete(listener);
                            return;
                        }
                    }
                    //提取帧，并缓存到本地
                    extractFrame(listener, videoPath);
                } catch (Exception e) {
                    // Any exception from opening, hashing or extraction still completes the run,
                    // so the caller is not left waiting.
                    e.printStackTrace();
                    notifyComplete(listener);
                }
            }
        });
    }

    private void extractFrame(final CreateCacheFrameListener listener, String videoPath) throws Exception {
        // Posted before extraction and never cancelled, so it runs 3 seconds later even after a
        // success. It counts one attempt, e.g. a counter of 2 becomes 3, which makes
        // hasReachedMaxTries stop later runs. It also completes the run if extraction has not.
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                String key = CREATE_TIME_KEY + App.getAppInfo().getVersionCode();
                int count = SpUtil.getInt(key, 0);
                // The counter stops at MAX_CREATE_COUNT and is never raised past 3.
                if (count < MAX_CREATE_COUNT) {
                    count += 1;
                    SpUtil.putInt(key, count);
                }
                notifyComplete(listener);
            }
        }, 3000);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (isAssetSource) {
                LogUtil.e("assets = " + videoPath);

                // Assets are read through a file descriptor plus offset and length because they
                // sit inside the APK; the descriptor is closed once setDataSource has used it.
                AssetFileDescriptor assetFileDescriptor = App.get().getAssets().openFd(videoPath);
                mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
            } else {
                LogUtil.e("sdcard = " + videoPath);
                mediaMetadataRetriever.setDataSource(videoPath);
            }
            // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start of the
            // video.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            BBFileUtil.savePNG(bitmap, cachePath);
        } finally {
            // Releasing in finally frees the retriever even when setDataSource or saving throws;
            // the exception then reaches createCacheFrame's catch.
            mediaMetadataRetriever.release();
        }
        // The normal completion; when the delayed task fires later, it finds the listener already
        // cleared.
        notifyComplete(listener);
    }


    /**
     * 获取缓存的图片
     */
    public Bitmap getCachedBitmap() {
        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }
        return BitmapUtil.getBitmapFromPath(cachePath);
    }
}
