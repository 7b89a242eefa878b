package com.jalnoren.plugins.pao;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IInterstitial;

import java.util.List;

/**
 * 插件"Interstitial"：插屏广告瀑布流
 */
public class InterstitialPao extends BasePao {

    /**
     * The circle, ad list and source flag are forwarded unchanged. Without the plugin the list is
     * ignored.
     */
    public static void initInterstitialAd(int circle, List<AdConfigItemBean> adList, boolean isFromNetwork) {
        IInterstitial plugin = (IInterstitial) getPlugin("Interstitial");
        if (plugin != null) {
            plugin.initInterstitialAd(circle, adList, isFromNetwork);
        }
    }
}
