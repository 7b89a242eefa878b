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
    /**
     * Defaults to false; every other field starts null.
     */
    public boolean isNetUseTrafficToOpenMarket;
    public java.util.List<AnalysisBean> analysisBeanList;

    public OpenAppBean() {
    }

    /**
     * Only appKey is set; the rest stays null.
     */
    public OpenAppBean(String appKey) {
        this.appKey = appKey;
    }

    public String adId;
    public String adOpenMarketAnalysisKey;
    public ShowVerifyInfoBean showVerifyInfoBean;
}
