package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;

/**
 * 插件"DownloadManager"：文件下载
 */
public interface IDownloadManager {
    String getFilePath(String url, String suffix, String fileName, String dir);

    void startSimpleDownload(String url, String filePath, boolean restart, DownloadListener listener);

    void pauseByFilePath(String filePath);

    void cancelByFilePath(String filePath, boolean deleteFile);

    BaseDownloadInfo getDownloadInfoByFilePath(String filePath);
}
