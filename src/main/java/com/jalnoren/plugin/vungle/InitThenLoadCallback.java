/*
 * Receives the Vungle SDK init result that PluginVungle forwards for an interstitial and continues
 * the load. On success it starts loading the stored placement with a LoadAdListener; on error it
 * reports an interstitial load failure. Its fields are package-visible so that LoadAdListener can
 * reach the plugin and the placement id.
 */
package com.jalnoren.plugin.vungle;

import com.jalnoren.utils.LogUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * 广告SDK初始化成功后加载插屏广告
 */
class InitThenLoadCallback implements InitCallback {
    final PluginVungle plugin;
    final String placementId;

    InitThenLoadCallback(PluginVungle plugin, String placementId) {
        this.plugin = plugin;
        this.placementId = placementId;
    }

    /**
     * 自动缓存的广告可用时回调
     *
     * @param s 广告位ID
     */
    @Override
    public void onAutoCacheAdAvailable(String s) {
        LogUtil.t("vungle init onAutoCacheAdAvailable");
    }

    /**
     * 初始化失败回调
     *
     * @param throwable 错误信息
     */
    @Override
    public void onError(VungleException throwable) {
        LogUtil.t("vungle init onError");
        plugin.notifyInterstitialLoadFailure(placementId, throwable.getLocalizedMessage());
    }

    /**
     * 初始化成功回调
     */
    @Override
    public void onSuccess() {
        LogUtil.t("vungle init onSuccess");
        // Init success itself is not reported; only the later load outcome reaches the plugin.
        Vungle.loadAd(placementId, new LoadAdListener(this));
    }
}
