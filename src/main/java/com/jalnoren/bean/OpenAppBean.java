package com.jalnoren.bean;

/**
 * 打开或下载其他应用的参数
 */
public class OpenAppBean {
    public String appKey;
    public String appName;
    public String adType;
    public String type;
    public String url;
    public String describe;
    public String downloadKey;
    public String downloadCompleKey;
    public String installKey;
    public String installCompleKey;
    public String superAppJumpParams;
    public String googleUTM;
    public boolean isNetUseTrafficToOpenMarket;
    public java.util.List<AnalysisBean> analysisBeanList;

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String getDownloadKey() { return downloadKey; }
    public void setDownloadKey(String downloadKey) { this.downloadKey = downloadKey; }
    public String getDownloadCompleKey() { return downloadCompleKey; }
    public void setDownloadCompleKey(String downloadCompleKey) { this.downloadCompleKey = downloadCompleKey; }
    public String getInstallKey() { return installKey; }
    public void setInstallKey(String installKey) { this.installKey = installKey; }
    public String getInstallCompleKey() { return installCompleKey; }
    public void setInstallCompleKey(String installCompleKey) { this.installCompleKey = installCompleKey; }
    public String getSuperAppJumpParams() { return superAppJumpParams; }
    public void setSuperAppJumpParams(String superAppJumpParams) { this.superAppJumpParams = superAppJumpParams; }
    public String getGoogleUTM() { return googleUTM; }
    public void setGoogleUTM(String googleUTM) { this.googleUTM = googleUTM; }
    public boolean isNetUseTrafficToOpenMarket() { return isNetUseTrafficToOpenMarket; }
    public void setNetUseTrafficToOpenMarket(boolean isNetUseTrafficToOpenMarket) { this.isNetUseTrafficToOpenMarket = isNetUseTrafficToOpenMarket; }
    public java.util.List<AnalysisBean> getAnalysisBeanList() { return analysisBeanList; }
    public void setAnalysisBeanList(java.util.List<AnalysisBean> analysisBeanList) { this.analysisBeanList = analysisBeanList; }

    public OpenAppBean() {
    }

    public OpenAppBean(String appKey) {
        this.appKey = appKey;
    }

    public String adId;
    public String adOpenMarketAnalysisKey;
    public ShowVerifyInfoBean showVerifyInfoBean;

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getAdOpenMarketAnalysisKey() { return adOpenMarketAnalysisKey; }
    public void setAdOpenMarketAnalysisKey(String adOpenMarketAnalysisKey) { this.adOpenMarketAnalysisKey = adOpenMarketAnalysisKey; }
    public ShowVerifyInfoBean getShowVerifyInfoBean() { return showVerifyInfoBean; }
    public void setShowVerifyInfoBean(ShowVerifyInfoBean showVerifyInfoBean) { this.showVerifyInfoBean = showVerifyInfoBean; }
}
