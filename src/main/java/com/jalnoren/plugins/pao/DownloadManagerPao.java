package com.jalnoren.plugins.pao;

import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugins.interfaces.IDownloadManager;

/**
 * 插件"DownloadManager"
 */
public class DownloadManagerPao extends BasePao {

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
        return null;
    }

    public static void startSimpleDownload(String url, String filePath, boolean restart, DownloadListener listener) {
        IDownloadManager plugin = plugin();
        if (plugin != null) {
            plugin.startSimpleDownload(url, filePath, restart, listener);
        }
    }
}
