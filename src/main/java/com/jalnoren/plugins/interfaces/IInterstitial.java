package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 插屏广告管理插件（"Interstitial"）：按配置列表依次初始化各广告平台
 */
public interface IInterstitial {
    void initInterstitialAd(int circle, List<AdConfigItemBean> adList, boolean isFromNetwork);
}
