package com.jalnoren.bean;

/**
 * 自有广告（自媒体）素材
 */
public class ADMediaBean {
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
    public java.util.List<ADMediaBean> common;

    public String getAdID() { return adID; }
    public void setAdID(String adID) { this.adID = adID; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppLink() { return appLink; }
    public void setAppLink(String appLink) { this.appLink = appLink; }
    public String getIdent() { return ident; }
    public void setIdent(String ident) { this.ident = ident; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFolderPath() { return folderPath; }
    public void setFolderPath(String folderPath) { this.folderPath = folderPath; }
    public String getRelativePath() { return relativePath; }
    public void setRelativePath(String relativePath) { this.relativePath = relativePath; }
    public String getLocalImagePath() { return localImagePath; }
    public void setLocalImagePath(String localImagePath) { this.localImagePath = localImagePath; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
    public String getShowNum() { return showNum; }
    public void setShowNum(String showNum) { this.showNum = showNum; }
    public String getIsPush() { return isPush; }
    public void setIsPush(String isPush) { this.isPush = isPush; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public String getMediaAge() { return mediaAge; }
    public void setMediaAge(String mediaAge) { this.mediaAge = mediaAge; }
    public String getOpenType() { return openType; }
    public void setOpenType(String openType) { this.openType = openType; }
    public String getOid() { return oid; }
    public void setOid(String oid) { this.oid = oid; }
    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }
    public String getShowMark() { return showMark; }
    public void setShowMark(String showMark) { this.showMark = showMark; }
    public java.util.List<ADMediaBean> getCommon() { return common; }
    public void setCommon(java.util.List<ADMediaBean> common) { this.common = common; }

    public String isParentVerify;
    public String isSystemBrowser;

    public String getIsParentVerify() { return isParentVerify; }
    public void setIsParentVerify(String isParentVerify) { this.isParentVerify = isParentVerify; }
    public String getIsSystemBrowser() { return isSystemBrowser; }
    public void setIsSystemBrowser(String isSystemBrowser) { this.isSystemBrowser = isSystemBrowser; }
}
