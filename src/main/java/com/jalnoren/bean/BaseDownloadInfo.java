package com.jalnoren.bean;

/**
 * 下载任务的状态
 */
public class BaseDownloadInfo {
    /**
     * Fields are public and also reachable through the accessors; both reach the same value.
     * soFarBytes and totalBytes are long, so sizes above 2 GiB fit.
     */
    public String id;
    public String url;
    public String filePath;
    public int downloadState;
    public int progress;
    public long soFarBytes;
    public long totalBytes;
    public int errorCode;
    public String errorMessage;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getDownloadState() { return downloadState; }
    public void setDownloadState(int downloadState) { this.downloadState = downloadState; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getSoFarBytes() { return soFarBytes; }
    public void setSoFarBytes(long soFarBytes) { this.soFarBytes = soFarBytes; }
    public long getTotalBytes() { return totalBytes; }
    public void setTotalBytes(long totalBytes) { this.totalBytes = totalBytes; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
