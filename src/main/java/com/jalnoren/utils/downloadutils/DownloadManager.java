package com.jalnoren.utils.downloadutils;

import android.text.TextUtils;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.StringUtil;

/**
 * 媒体资源下载：经下载插件下载到目录，完成或失败时回调（主线程）
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager get() {
        return INSTANCE;
    }

    /**
     * 下载任务：保存为dir下的fileName+suffix，fileName为空时用url的文件名
     */
    public DownloadInfo getDownloadInfo(String url, String suffix, String fileName, String dir) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        // The suffix is used only with fileName. A name taken from the url keeps its own
        // extension. For example, fileName "a", suffix ".mp3" and dir "/x/" give "/x/a.mp3".
        String name = TextUtils.isEmpty(fileName) ? StringUtil.getFileName(url) : fileName + suffix;
        // dir is joined without a separator, so it must end with "/".
        info.filePath = dir + name;
        return info;
    }

    public void dlMediaResourceWithPool(final DownloadInfo info, final DownloadListener listener) {
        DownloadManagerPao.startSimpleDownload(info.url, info.filePath, true, new com.jalnoren.listeners.DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo baseInfo) {
            }

            @Override
            public void onDownloading(BaseDownloadInfo baseInfo) {
            }

            @Override
            public void onCompleted(BaseDownloadInfo baseInfo) {
                // The same info object is filled in and handed back, so callers can match a result
                // to its request.
                info.state = DownloadInfo.STATE_COMPLETED;
                listener.doDownload(info);
            }

            @Override
            public void onFailed(BaseDownloadInfo baseInfo, int errorCode, String errorMessage) {
                // errorCode and errorInfo are set only on failure. A completed info keeps their
                // defaults.
                info.state = DownloadInfo.STATE_FAILED;
                info.errorCode = errorCode;
                info.errorInfo = errorMessage;
                listener.doDownload(info);
            }
        });
    }

    public interface DownloadListener {
        void doDownload(DownloadInfo downloadInfo);
    }
}
