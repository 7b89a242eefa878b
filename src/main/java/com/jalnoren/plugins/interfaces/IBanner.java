package com.jalnoren.plugins.interfaces;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;

/**
 * 国内Banner平台插件
 */
public interface IBanner {
    /**
     * True when this platform serves the given config item.
     */
    boolean checkBanner(AdConfigItemBean adConfigItemBean);

    View createBannerView(AdConfigItemBean adConfigItemBean, IBannerCallback callback);
}
