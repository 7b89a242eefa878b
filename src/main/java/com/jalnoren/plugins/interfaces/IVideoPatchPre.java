package com.jalnoren.plugins.interfaces;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;

/**
 * 视频贴片（前贴）平台插件
 */
public interface IVideoPatchPre {
    boolean checkVideoPatchPre(AdConfigItemBean adConfigItemBean);

    boolean isVideoPatchPreRead();

    /**
     * Preload and view creation use the same IInterstitialCallback type as interstitials.
     */
    void preloadVideoPatchPre(AdConfigItemBean adConfigItemBean, IInterstitialCallback callback);

    View getVideoPatchPreAdView(AdConfigItemBean adConfigItemBean, IInterstitialCallback callback);
}
