/*
 * Routes open-screen ad calls to the platform plugin mapped from an advertiser type, and acts as
 * that plugin's preload listener for analytics. Preloading finds the plugin without the check,
 * posts the plugin's preload through UIUtil.postTaskSafely and passes this singleton as the
 * listener. Showing and the readiness check find the plugin with getPlugin instead. A missing
 * plugin makes preload and show return silently and makes readiness false.
 */
package com.jalnoren.plugin.admanager.banner;

import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.admanager.config.AdAnalytics;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UIUtil;

/**
 * Desc: 开屏广告管理器
 */
public class OpenScreenManager implements IPreloadOpenScreenCallback {

    private OpenScreenManager() {
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static OpenScreenManager getInstance() {
        return OpenScreenManagerHolder.INSTANCE;
    }

    /**
     * 预加载开屏广告
     *
     * @param config 广告配置
     */
    public void preloadOpenScreen(AdConfigItemBean config) {
        if (config == null) {
            return;
        }
        LogUtil.ad("open screen preload:" + config.getAdvertiserType() + " " + config.getAdFormat(), 1);

        String platform = AdPlatformNames.getPlatformName(config.getAdvertiserType());
        IOpenScreen openScreen = null;
        try {
            // A lookup or cast failure is swallowed here and handled by the null check below.
            openScreen = ((IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(platform));
        } catch (Exception e) {
        }

        if (openScreen == null) {
            LogUtil.ad("openscreen preload error:" + platform + " null", 1);
            return;
        }

        // openScreen is assigned twice, so it is not effectively final; this copy lets the
        // Runnable capture it.
        final IOpenScreen finalOpenScreen = openScreen;

        // The plugin's preload runs as a posted task, so it may not have started when this method
        // returns.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                finalOpenScreen.preloadOpenScreen(config, OpenScreenManager.this);
            }
        });
    }

    @Override
    public void onRequest(String widgetName) {
        LogUtil.ad("openScreen onRequest:" + widgetName, 2);
        // Each plugin request is forwarded as a general analytics event named by the widget.
        AdAnalytics.sendGeneralEvent(widgetName);
    }

    @Override
    public void onError(String widgetName, String errorCode) {
        LogUtil.ad("openScreen onError:" + widgetName + "_" + errorCode, 2);
        // Errors are sent as a show event that carries the widget name and the error code.
        AdAnalytics.sendAdShowEvent(widgetName, errorCode);
    }

    /**
     * 显示开屏广告
     *
     * @param advertiserType 广告类型
     * @param content        开屏内容
     * @param showCallback   显示回调
     */
    public void showOpenScreen(String advertiserType, ViewGroup content, IShowOpenScreenCallback showCallback) {
        String platformName = AdPlatformNames.getPlatformName(advertiserType);
        // Unlike preload, this lookup uses getPlugin and is not wrapped in a try, so any exception
        // from it reaches the caller.
        IOpenScreen openScreen = ((IOpenScreen) PluginUtil.INSTANCE.getPlugin(platformName));
        if (openScreen != null) {
            openScreen.showOpenScreen(content, showCallback);
        }
    }

    /**
     * 检查开屏广告是否已准备好
     *
     * @param advertiserType 广告类型
     * @return 是否已准备好
     */
    public boolean isOpenScreenReady(String advertiserType) {
        String platformName = AdPlatformNames.getPlatformName(advertiserType);
        IOpenScreen openScreen = ((IOpenScreen) PluginUtil.INSTANCE.getPlugin(platformName));
        // False when the plugin is missing or reports that it is not ready.
        return openScreen != null && openScreen.isOpenScreenReady();
    }

    /**
     * Holds the singleton so it is built on first access to getInstance.
     */
    private static class OpenScreenManagerHolder {
        private static final OpenScreenManager INSTANCE = new OpenScreenManager();
    }
}
