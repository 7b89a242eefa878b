package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

/**
 * 互推Banner（bannerB）平台插件
 */
public interface IBannerV2 {
    boolean checkBannerB(AdConfigItemBean adConfigItemBean);
}
