package com.jalnoren.bean;

/**
 * 自有广告（自媒体）素材
 */
public class ADMediaBean {
    /**
     * Every field is a public String, including numeric-looking ones such as showNum and the
     * times. Nothing here parses or checks them.
     */
    public String adID;
    public String adType;
    public String appKey;
    public String appName;
    public String appLink;
    public String ident;
    public String image;
    public String fileName;
    public String folderPath;
    public String relativePath;
    public String localImagePath;
    public String startTime;
    public String endTime;
    public String updateTime;
    public String showNum;
    public String isPush;
    public String mediaType;
    public String mediaAge;
    public String openType;
    public String oid;
    public String pushId;
    public String showMark;
    /**
     * A nested list of the same type, null unless filled.
     */
    public java.util.List<ADMediaBean> common;

    public void setAdID(String adID) { this.adID = adID; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setAppLink(String appLink) { this.appLink = appLink; }
    public void setIdent(String ident) { this.ident = ident; }
    public void setLocalImagePath(String localImagePath) { this.localImagePath = localImagePath; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
    public void setShowNum(String showNum) { this.showNum = showNum; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }

    public String isParentVerify;
    public String isSystemBrowser;
}
