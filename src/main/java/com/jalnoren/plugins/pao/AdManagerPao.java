package com.jalnoren.plugins.pao;

import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugins.interfaces.IAdManager;

/**
 * 插件"AdManager"；不在本程序中时开关为关，开屏广告直接回调失败
 */
public class AdManagerPao extends BasePao {

    private static IAdManager plugin() {
        return (IAdManager) getPlugin("AdManager");
    }

    // 第三方开屏广告开关
    public static boolean isThirdAdStartupOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isThirdAdStartupOpen();
    }

    // 第三方开屏广告已加载
    public static boolean isOpenScreenReady() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isOpenScreenReady();
    }

    // 自媒体开屏开关
    public static boolean isMediaStartUpOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaStartUpOpen();
    }

    // 欢迎页自媒体只展示一个
    public static boolean isMediaWelcomReOnlyOne() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaWelcomReOnlyOne();
    }

    // 在容器中展示开屏广告
    public static void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.showOpenScreen(container, callback);
        } else if (callback != null) {
            callback.onError("AdManager", "no plugin");
        }
    }
}
