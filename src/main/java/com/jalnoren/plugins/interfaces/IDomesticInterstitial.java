package com.jalnoren.plugins.interfaces;

import android.app.Activity;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;

/**
 * 国内插屏平台插件
 */
public interface IDomesticInterstitial {
    /**
     * Tells whether this platform handles the item. Preload and show take the same item type.
     */
    boolean checkDomesticInterstitial(AdConfigItemBean adConfigItemBean);

    boolean isDomesticInterstitialReady();

    void preloadDomesticInterstitial(AdConfigItemBean adConfigItemBean, IInterstitialCallback callback);

    void showDomesticInterstitial(AdConfigItemBean adConfigItemBean, Activity activity, IInterstitialCallback callback);
}
