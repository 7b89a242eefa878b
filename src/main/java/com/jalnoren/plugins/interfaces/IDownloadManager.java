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

    /**
     * Downloads can be looked up by file path or by url. DownloadManagerPao returns null for both
     * when the plugin is absent.
     */
    BaseDownloadInfo getDownloadInfoByFilePath(String filePath);

    void startDownload(String url, String title, String filePath, String iconUrl, boolean showNotification, boolean restart, DownloadListener listener);

    /**
     * BaseDownloadManagerPao calls this with install true, no icon and no notification, using the
     * package name to build the path.
     */
    void startDownloadApk(String url, String title, String filePath, String iconUrl, String packageName, boolean install, boolean showNotification, boolean restart, String type, DownloadListener listener);

    void startDownloadZip(String url, String title, String filePath, String iconUrl, String upZipPath, boolean unzip, boolean restart, DownloadListener listener);

    void startDownloadFromServer(String url, String savePath, String suffixName, DownloadListener listener);

    void pauseByUrl(String url);

    void cancelByUrl(String url, boolean deleteFile);

    BaseDownloadInfo getDownloadInfoByUrl(String url);
}
