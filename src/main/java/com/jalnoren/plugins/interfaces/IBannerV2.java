package com.jalnoren.plugins.interfaces;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.bean.AdConfigItemBean;

/**
 * 信息流（原生）Banner插件：Banner B的广告位由它加载
 */
public interface IBannerV2 {
    /** 配置项是否可由本插件加载为Banner B */
    boolean checkBannerB(AdConfigItemBean adConfigItemBean);

    /** 请求原生广告，结果交给listener */
    void makeNativeAdRequest(AdConfigItemBean adConfigItemBean, NativeAdListener listener);
}
