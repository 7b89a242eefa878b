package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.CampaignBean;

/**
 * 插件"WebView"
 */
public interface IWebView {
    void showCampaignWebviewActivity(CampaignBean campaignBean);
}
