package com.jalnoren.plugins.pao;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugins.interfaces.IDownloadManager;

/**
 * 插件"DownloadManager"
 */
public class DownloadManagerPao extends BasePao {

    /**
     * Looked up on every call. Every method below does nothing when the plugin is absent, and
     * every getter returns null.
     */
    private static IDownloadManager plugin() {
        return (IDownloadManager) getPlugin("DownloadManager");
    }

    /**
     * 下载文件的保存路径：dir/文件名（为空时取url的MD5）+后缀
     */
    public static String getFilePath(String url, String suffix, String fileName, String dir) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            return plugin.getFilePath(url, suffix, fileName, dir);
        }
        // null, not "", when the plugin is absent, unlike the string getters of most other Paos.
        // Callers must null-check.
        return null;
    }

    public static void startSimpleDownload(String url, String filePath, boolean restart, DownloadListener listener) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            // Without the plugin the listener is never called, so a caller waiting on it gets
            // neither completion nor failure. The same holds for every start method below.
            plugin.startSimpleDownload(url, filePath, restart, listener);
        }
    }

    public static void startDownload(String url, String title, String filePath, String iconUrl, boolean showNotification, boolean restart, DownloadListener listener) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.startDownload(url, title, filePath, iconUrl, showNotification, restart, listener);
        }
    }

    /**
     * BaseDownloadManagerPao calls this with install true, iconUrl null and showNotification
     * false.
     */
    public static void startDownloadApk(String url, String title, String filePath, String iconUrl, String packageName, boolean install, boolean showNotification, boolean restart, String type, DownloadListener listener) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.startDownloadApk(url, title, filePath, iconUrl, packageName, install, showNotification, restart, type, listener);
        }
    }

    public static void startDownloadZip(String url, String title, String filePath, String iconUrl, String upZipPath, boolean unzip, boolean restart, DownloadListener listener) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.startDownloadZip(url, title, filePath, iconUrl, upZipPath, unzip, restart, listener);
        }
    }

    public static void startDownloadFromServer(String url, String savePath, String suffixName, DownloadListener listener) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.startDownloadFromServer(url, savePath, suffixName, listener);
        }
    }

    /**
     * Pause and cancel each come in a url-keyed and a file-path-keyed form.
     */
    public static void pauseByUrl(String url) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.pauseByUrl(url);
        }
    }

    public static void pauseByFilePath(String filePath) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.pauseByFilePath(filePath);
        }
    }

    public static void cancelByUrl(String url, boolean deleteFile) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.cancelByUrl(url, deleteFile);
        }
    }

    public static void cancelByFilePath(String filePath, boolean deleteFile) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.cancelByFilePath(filePath, deleteFile);
        }
    }

    public static BaseDownloadInfo getDownloadInfoByUrl(String url) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            return plugin.getDownloadInfoByUrl(url);
        }
        // null when the plugin is absent.
        return null;
    }

    public static BaseDownloadInfo getDownloadInfoByFilePath(String filePath) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            return plugin.getDownloadInfoByFilePath(filePath);
        }
        return null;
    }
}
