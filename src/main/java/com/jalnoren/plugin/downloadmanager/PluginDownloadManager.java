package com.jalnoren.plugin.downloadmanager;

import android.text.TextUtils;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugins.interfaces.IDownloadManager;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.ApiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载插件：按保存路径管理下载任务，先写入"路径.tmp"，完成后改名；未重新开始时从已下载的位置续传。
 * 回调在主线程。
 */
public class PluginDownloadManager extends BasePlugin implements IDownloadManager {
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;

    /**
     * Keyed by file path. A path has at most one task, and a later start for that path replaces
     * the entry.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private static final class Task {
        final BaseDownloadInfo info = new BaseDownloadInfo();
        DownloadListener listener;
        Call call;
    }

    @Override
    public String getFilePath(String url, String suffix, String fileName, String dir) {
        String name = TextUtils.isEmpty(fileName) ? md5(url) : fileName;
        // Example: dir "/d", fileName null, suffix ".apk" gives "/d/" + md5(url) + ".apk". A
        // trailing separator on dir is not doubled.
        String path = dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
        // The suffix is not appended twice. With fileName "a.apk" and suffix ".apk" the result
        // ends in "a.apk".
        return TextUtils.isEmpty(suffix) || path.endsWith(suffix) ? path : path + suffix;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            // %032x keeps leading zeros, so the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void startSimpleDownload(String url, String filePath, boolean restart, DownloadListener listener) {
        Task running = tasks.get(filePath);
        // A running download is not started again. Only its listener is swapped, and the previous
        // listener stops getting events.
        if (running != null && running.info.getDownloadState() == STATE_DOWNLOADING) {
            running.listener = listener;
            return;
        }
        Task task = new Task();
        task.listener = listener;
        // The id depends on both url and path, so the same url saved to two paths gets two ids.
        task.info.setId(md5(url + filePath));
        task.info.setUrl(url);
        task.info.setFilePath(filePath);
        // The entry is stored before any early return, so an already-finished file can still be
        // looked up.
        tasks.put(filePath, task);
        File target = new File(filePath);
        File tmp = new File(filePath + ".tmp");
        if (restart) {
            target.delete();
            tmp.delete();
        } else if (target.exists()) {
            task.info.setSoFarBytes(target.length());
            task.info.setTotalBytes(target.length());
            task.info.setProgress(100);
            update(task, STATE_COMPLETED, 0, null);
            return;
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Any bytes left in .tmp from an earlier attempt become the resume offset.
        long offset = tmp.exists() ? tmp.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            // Example: 4096 bytes already in .tmp sends "Range: bytes=4096-".
            request.header("Range", "bytes=" + offset + "-");
        }
        task.info.setSoFarBytes(offset);
        // This goes out before the call is built. A previous state other than downloading makes it
        // onStart.
        update(task, STATE_DOWNLOADING, 0, null);
        task.call = ApiManager.client().newCall(request.build());
        task.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls come from pause or cancel, which report on their own, so no
                // failure is sent for them.
                if (!call.isCanceled()) {
                    update(task, STATE_FAILED, -1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status is passed as the error code. Network and I/O errors use
                        // -1.
                        update(task, STATE_FAILED, response.code(), "http " + response.code());
                        return;
                    }
                    // A 206 reply continues the partial file. Any other success is the whole file,
                    // so .tmp is rewritten from byte 0.
                    boolean append = response.code() == 206;
                    long soFar = append ? task.info.getSoFarBytes() : 0;
                    long length = body.contentLength();
                    // Example: 4096 resumed plus a 6144-byte body gives a total of 10240. An
                    // unknown length gives -1.
                    task.info.setTotalBytes(length < 0 ? -1 : soFar + length);
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp, append)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            soFar += read;
                            task.info.setSoFarBytes(soFar);
                            if (task.info.getTotalBytes() > 0) {
                                // Progress is only computed for a known total. Example: 5120 of
                                // 10240 is 50.
                                task.info.setProgress((int) (soFar * 100 / task.info.getTotalBytes()));
                            }
                            // Reported after every buffer, up to 8192 bytes each.
                            update(task, STATE_DOWNLOADING, 0, null);
                        }
                    }
                    // The target only appears once the whole body is written, so a present target
                    // means a finished download.
                    if (!tmp.renameTo(target)) {
                        update(task, STATE_FAILED, -2, "rename failed");
                        return;
                    }
                    task.info.setProgress(100);
                    update(task, STATE_COMPLETED, 0, null);
                } catch (IOException e) {
                    // A pause cancels the call, and the read then throws. That exception is
                    // dropped here.
                    if (!call.isCanceled()) {
                        update(task, STATE_FAILED, -1, String.valueOf(e.getMessage()));
                    }
                }
            }
        });
    }

    /** 更新任务状态并在主线程回调 */
    private void update(Task task, int state, int errorCode, String message) {
        // Captured before the overwrite. The first downloading update after any other state
        // becomes onStart instead of onDownloading.
        int previous = task.info.getDownloadState();
        task.info.setDownloadState(state);
        task.info.setErrorCode(errorCode);
        task.info.setErrorMessage(message);
        // Read before posting, so a listener swapped later does not get this event. Without a
        // listener only the state changes.
        DownloadListener listener = task.listener;
        if (listener == null) {
            return;
        }
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // Listeners get the live task.info. Its state may already have moved on by the
                // time this runs.
                if (state == STATE_DOWNLOADING && previous != STATE_DOWNLOADING) {
                    listener.onStart(task.info);
                } else if (state == STATE_DOWNLOADING) {
                    listener.onDownloading(task.info);
                } else if (state == STATE_PAUSED) {
                    listener.onPause(task.info);
                } else if (state == STATE_COMPLETED) {
                    listener.onCompleted(task.info);
                } else if (state == STATE_FAILED) {
                    LogUtil.e("PluginDownloadManager", task.info.getUrl() + " " + message);
                    listener.onFailed(task.info, errorCode, message);
                }
            }
        });
    }

    @Override
    public void pauseByFilePath(String filePath) {
        Task task = tasks.get(filePath);
        if (task != null && task.call != null && task.info.getDownloadState() == STATE_DOWNLOADING) {
            // Cancelling makes onFailure and the read error in onResponse stay silent. Only
            // onPause is reported.
            task.call.cancel();
            update(task, STATE_PAUSED, 0, null);
        }
    }

    @Override
    public void cancelByFilePath(String filePath, boolean deleteFile) {
        // The task is removed even if it is not running. .tmp is deleted whether or not a task was
        // found.
        Task task = tasks.remove(filePath);
        if (task != null && task.call != null) {
            task.call.cancel();
        }
        new File(filePath + ".tmp").delete();
        if (deleteFile) {
            // The finished file is kept unless deleteFile is true.
            new File(filePath).delete();
        }
    }

    @Override
    public BaseDownloadInfo getDownloadInfoByFilePath(String filePath) {
        Task task = tasks.get(filePath);
        return task == null ? null : task.info;
    }

    /** 带标题和图标的下载；标题、图标只用于通知栏，这里不显示通知 */
    @Override
    public void startDownload(String url, String title, String filePath, String iconUrl, boolean showNotification, boolean restart, DownloadListener listener) {
        startSimpleDownload(url, filePath, restart, listener);
    }

    /** 下载APK，install为true时下载完成后安装 */
    @Override
    public void startDownloadApk(String url, String title, String filePath, String iconUrl, String packageName, boolean install, boolean showNotification, boolean restart, String type, DownloadListener listener) {
        startSimpleDownload(url, filePath, restart, new AfterDownload(listener) {
            @Override
            boolean finish(BaseDownloadInfo info) {
                if (install) {
                    ApkUtil.installApkFile(info.getFilePath());
                }
                return true;
            }
        });
    }

    /** 下载ZIP，unzip为true时下载完成后解压到upZipPath（在后台线程） */
    @Override
    public void startDownloadZip(String url, String title, String filePath, String iconUrl, String upZipPath, boolean unzip, boolean restart, DownloadListener listener) {
        startSimpleDownload(url, filePath, restart, new AfterDownload(listener) {
            @Override
            boolean finish(BaseDownloadInfo info) {
                // Only a failed unzip makes this false, and that is reported as error -3.
                return !unzip || ZipUtil.unzip(info.getFilePath(), upZipPath);
            }

            @Override
            public void onCompleted(BaseDownloadInfo info) {
                // onCompleted arrives on the main thread, so unzipping is moved to a worker
                // thread.
                ThreadManager.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        unzipAndReport(info);
                    }
                });
            }

            /** 在工作线程上解压，再由AfterDownload回调 */
            void unzipAndReport(BaseDownloadInfo info) {
                // Inside the Runnable, super would mean Runnable. This method is how the worker
                // reaches AfterDownload.onCompleted.
                super.onCompleted(info);
            }
        });
    }

    /** 下载到savePath目录，文件名为url的MD5加后缀 */
    @Override
    public void startDownloadFromServer(String url, String savePath, String suffixName, DownloadListener listener) {
        // restart is always false, so a file already at that path is reported complete.
        startSimpleDownload(url, getFilePath(url, suffixName, null, savePath), false, listener);
    }

    private Task taskByUrl(String url) {
        // Returns the first task found with that url. If several paths share a url, which one is
        // undefined.
        for (Task task : tasks.values()) {
            if (TextUtils.equals(url, task.info.getUrl())) {
                return task;
            }
        }
        return null;
    }

    @Override
    public void pauseByUrl(String url) {
        Task task = taskByUrl(url);
        if (task != null) {
            pauseByFilePath(task.info.getFilePath());
        }
    }

    @Override
    public void cancelByUrl(String url, boolean deleteFile) {
        Task task = taskByUrl(url);
        if (task != null) {
            cancelByFilePath(task.info.getFilePath(), deleteFile);
        }
    }

    @Override
    public BaseDownloadInfo getDownloadInfoByUrl(String url) {
        Task task = taskByUrl(url);
        return task == null ? null : task.info;
    }

    /**
     * 下载完成后再做一步（安装、解压）；这一步失败时按下载失败回调
     */
    private abstract static class AfterDownload implements DownloadListener {
        private final DownloadListener listener;

        AfterDownload(DownloadListener listener) {
            this.listener = listener;
        }

        abstract boolean finish(BaseDownloadInfo info);

        @Override
        public void onStart(BaseDownloadInfo info) {
            if (listener != null) {
                listener.onStart(info);
            }
        }

        @Override
        public void onDownloading(BaseDownloadInfo info) {
            if (listener != null) {
                listener.onDownloading(info);
            }
        }

        @Override
        public void onPause(BaseDownloadInfo info) {
            if (listener != null) {
                listener.onPause(info);
            }
        }

        @Override
        public void onCompleted(BaseDownloadInfo info) {
            // finish runs on the calling thread: the main thread for APK, a worker for ZIP. The
            // result is posted back to the main thread.
            boolean done = finish(info);
            if (listener != null) {
                UIUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            listener.onCompleted(info);
                        } else {
                            listener.onFailed(info, -3, "unzip failed");
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(BaseDownloadInfo info, int errorCode, String errorMessage) {
            if (listener != null) {
                listener.onFailed(info, errorCode, errorMessage);
            }
        }
    }
}
