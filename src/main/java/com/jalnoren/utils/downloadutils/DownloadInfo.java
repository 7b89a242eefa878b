package com.jalnoren.utils.downloadutils;

/**
 * 资源下载任务：state为5完成、4失败
 */
public class DownloadInfo {
    public static final int STATE_FAILED = 4;
    public static final int STATE_COMPLETED = 5;

    public String url;
    public String filePath;
    /**
     * Stays 0 until the download reports completion or failure.
     */
    public int state;
    public int errorCode;
    public String errorInfo;
}
