package com.jalnoren.utils.downloadutils;

import com.jalnoren.bean.OpenAppBean;

/**
 * 游戏要求下载的APK：地址、包名与下载方式
 */
public class SystemDownloadInfo {
    private final String url;
    private final String appKey;
    private final String downloadMethod;

    /**
     * All three values are stored as given, with no null checks.
     */
    public SystemDownloadInfo(String url, String appKey, String downloadMethod) {
        this.url = url;
        this.appKey = appKey;
        this.downloadMethod = downloadMethod;
    }

    /** 下载用的应用信息，下载方式放在type */
    public OpenAppBean getOpenAppBean() {
        OpenAppBean bean = new OpenAppBean(appKey);
        bean.url = url;
        // type carries the download method string unchanged.
        bean.type = downloadMethod;
        return bean;
    }
}
