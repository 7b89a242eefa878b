package com.jalnoren.aiolos;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.track.UploadManager;
import com.jalnoren.aiolos.util.FileUtil;
import com.jalnoren.aiolos.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃记录：Java未捕获异常与引擎（lua/u3d）报错写入crash.cache（带当前页面），随上报的"crash"发送。
 * 未捕获异常时先上报（UploadManager.upload(4)），上报返回或3秒后交给原来的异常处理器。
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {
    /**
     * One shared handler. init may be called more than once.
     */
    private static final CrashManager INSTANCE = new CrashManager();
    private Context context;
    private Thread.UncaughtExceptionHandler previous;
    private volatile CountDownLatch uploaded;
    private String screenName = "";
    private String spriteName = "";

    public static CrashManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // This skips reinstalling when the handler is already set. Otherwise previous would point
        // at this handler, and uncaughtException would call itself forever.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /** 记下当前页面（页面跟踪与引擎的崩溃路径） */
    public void viewActivating(String screenName, String spriteName) {
        this.screenName = screenName == null ? "" : screenName;
        this.spriteName = spriteName == null ? "" : spriteName;
    }

    /** 记录一条崩溃：类型（java/lua/u3d）与信息 */
    public synchronized void caughtError(String type, String message) {
        // Before init there is no context for the cache file, so the error is dropped.
        if (context == null) {
            return;
        }
        try {
            JSONObject item = new JSONObject();
            item.put("ctp", type);
            item.put("cms", message);
            item.put("csn", screenName);
            item.put("csp", spriteName);
            item.put("ctm", TimeUtils.currentTimeSeconds());
            item.put("ave", AiolosConfig.appVersion);
            // Each crash is one JSON line appended to the file, and the lines are read back one by
            // one.
            FileUtil.appendLine(cacheFile(), item.toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines that fail to parse are skipped. The result is an empty array, never null, when nothing
     * is cached.
     */
    public JSONArray readCrashDataFromCache() {
        JSONArray array = new JSONArray();
        for (String line : FileUtil.readLines(cacheFile())) {
            try {
                array.put(new JSONObject(line));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public void clearCrashCache() {
        FileUtil.clearFile(cacheFile());
    }

    /** 崩溃上报结束：放行等待中的未捕获异常 */
    public void onCrashUploaded() {
        // The volatile field is read once, so the null check and countDown see the same latch.
        // With no crash in progress this does nothing.
        CountDownLatch latch = uploaded;
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            caughtError("java", Log.getStackTraceString(throwable));
            // The latch is created before upload(4) starts, so an early onCrashUploaded still
            // finds it.
            uploaded = new CountDownLatch(1);
            UploadManager.getInstance().upload(4);
            // This waits at most 3 seconds. A timeout reaches the previous handler just like a
            // finished upload does.
            uploaded.await(3, TimeUnit.SECONDS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private File cacheFile() {
        return FileUtil.getFile(context, "crash.cache");
    }
}
