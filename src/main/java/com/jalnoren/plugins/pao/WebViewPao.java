package com.jalnoren.plugins.pao;

import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugins.interfaces.IWebView;

/**
 * 插件"WebView"：网页；不在本程序中时不打开
 */
public class WebViewPao extends BasePao {

    private static IWebView plugin() {
        return (IWebView) getPlugin("WebView");
    }

    /**
     * Without the plugin the campaign page is not opened and the bean is ignored.
     */
    public static void showCampaignWebviewActivity(CampaignBean campaignBean) {
        IWebView plugin = plugin();
        if (plugin != null) {
            plugin.showCampaignWebviewActivity(campaignBean);
        }
    }
}
