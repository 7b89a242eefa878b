/*
 * Entry point the host calls to drive interstitials, forwarding each call to the
 * InterstitialManager singleton. onCreate checks the default advertiser plugins,
 * initInterstitialAd sends statistics, installs a new ad list and starts loading, and showNative
 * asks for a show only when the network is up.
 */
package com.jalnoren.plugin.interstitial;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IInterstitial;
import com.jalnoren.plugins.interfaces.IInterstitialTest;
import com.jalnoren.plugins.interfaces.INative;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;

import java.util.List;

/**
 * @ClassName PluginInterstitial
 * @Description 插屏广告插件入口类
 */
public class PluginInterstitial extends BasePlugin implements INative, IInterstitialTest, IInterstitial {

    @Override
    public void onCreate() {
        LogUtil.t("PluginInterstitial");
        InterstitialManager.checkPlugins();
    }

    @Override
    public List<AdConfigItemBean> getInterList() {
        return InterstitialManager.getInstance().getAdList();
    }

    /**
     * 初始化插屏
     *
     * @param count    请求数据的结果次数
     * @param adList   广告数据
     * @param isDebug  是否上报广告 key
     */
    @Override
    public void initInterstitialAd(int count, List<AdConfigItemBean> adList, boolean isDebug) {
        // The show count is reported before the list is swapped. setAdList has to come before
        // loadNextAd, which reads the list.
        InterstitialManager.getInstance().reportShowCount();
        InterstitialManager.getInstance().setAdList(adList);
        InterstitialManager.getInstance().setDebugMode(isDebug);
        InterstitialManager.getInstance().reportRequestResult(count);
        // The index is not reset here, so loading carries on from the old position. For example,
        // an index of 3 with a new two-entry list hits the out-of-range branch and stops until the
        // next reset.
        InterstitialManager.getInstance().loadNextAd();
    }

    @Override
    public boolean showNative() {
        if (NetUtil.isNetActive()) {
            LogUtil.t("Interstitial showNative");
            // true means only that a show task was posted; whether an ad actually appears is
            // decided later on the UI thread.
            InterstitialManager.getInstance().showAd();
            return true;
        }
        return false;
    }
}
