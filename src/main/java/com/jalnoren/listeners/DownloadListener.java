package com.jalnoren.listeners;

import com.jalnoren.bean.BaseDownloadInfo;

/**
 * 下载进度回调
 */
public interface DownloadListener {
    void onStart(BaseDownloadInfo info);

    void onDownloading(BaseDownloadInfo info);

    /**
     * A no-op by default, so listeners that ignore pauses need not override it.
     */
    default void onPause(BaseDownloadInfo info) {
    }

    void onCompleted(BaseDownloadInfo info);

    void onFailed(BaseDownloadInfo info, int errorCode, String errorMessage);
}
