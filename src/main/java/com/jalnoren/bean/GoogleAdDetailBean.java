package com.jalnoren.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 自有广告列表中的一条广告（接口与缓存文件共用），本地路径在下载图片前填入
 */
public class GoogleAdDetailBean {
    /**
     * id has no annotation, so the JSON key is "id".
     */
    private String id;
    @SerializedName("app_key")
    private String appKey;
    private String ident;
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("ad_type")
    private String adType;
    @SerializedName("is_push")
    private String isPush;
    private String image;
    @SerializedName("vertical_image")
    private String verticalImage;
    /**
     * showNum, like the times, stays a string.
     */
    @SerializedName("show_num")
    private String showNum;
    /**
     * These four have no annotation and are filled locally. Gson still reads and writes them by
     * field name like the rest, so they survive a round trip through the cache file.
     */
    private String localImagePath;
    private String folderPath;
    private String relativePath;
    private String fileName;

    public String getId() { return id; }
    public String getAppKey() { return appKey; }
    public String getIdent() { return ident; }
    public String getUpdateTime() { return updateTime; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public String getAdType() { return adType; }
    public String getIsPush() { return isPush; }
    public String getImage() { return image; }
    public String getVerticalImage() { return verticalImage; }
    public String getShowNum() { return showNum; }
    public String getLocalImagePath() { return localImagePath; }
    public void setLocalImagePath(String localImagePath) { this.localImagePath = localImagePath; }
    public String getFolderPath() { return folderPath; }
    public void setFolderPath(String folderPath) { this.folderPath = folderPath; }
    public String getRelativePath() { return relativePath; }
    public void setRelativePath(String relativePath) { this.relativePath = relativePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
}
