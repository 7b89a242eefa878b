package com.jalnoren.plugins.pao;

import android.view.ViewGroup;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

import android.app.Activity;

import com.jalnoren.plugins.interfaces.IAdManager;

/**
 * 插件"AdManager"：广告管理；不在本程序中时广告关闭
 */
public class AdManagerPao extends BasePao {

    /**
     * Looked up by name on every call. A missing plugin makes every switch below false.
     */
    private static IAdManager plugin() {
        return (IAdManager) getPlugin("AdManager");
    }

    public static boolean isInspireOpen() {
        IAdManager plugin = plugin();
        if (plugin != null) {
            return plugin.isInspireOpen();
        }
        // No plugin means this feature is off.
        return false;
    }

    /** 在activity上添加Banner */
    public static void addBanner(Activity activity) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.addBanner(activity);
        }
    }

    /** 移除activity上的Banner */
    public static void removeBanner(Activity activity) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.removeBanner(activity);
        }
    }

    /** 九宫格广告墙开关 */
    public static boolean isMediaWallAdOpen() {
        IAdManager plugin = plugin();
        // The && skips the plugin call when the lookup returned null.
        return plugin != null && plugin.isMediaWallAdOpen();
    }

    /** 欢迎页互推开关 */
    public static boolean isMediaWelcomReOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaWelcomReOpen();
    }

    /** 自媒体开屏开关 */
    public static boolean isMediaStartUpOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaStartUpOpen();
    }

    /** 第三方开屏开关 */
    public static boolean isThirdAdStartupOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isThirdAdStartupOpen();
    }

    /** 随包默认自有广告数据（JSON），type："1"开屏、"2"退出、"4"欢迎页、"19"广告墙 */
    public static String getDefaultSelfAdData(String type) {
        IAdManager plugin = plugin();
        // "" when the plugin is absent, so callers must treat an empty string as no data.
        return plugin == null ? "" : plugin.getDefaultSelfAdData(type);
    }

    public static boolean isOpenScreenReady() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isOpenScreenReady();
    }

    public static void showOpenScreen(ViewGroup adView, IShowOpenScreenCallback callback) {
        IAdManager plugin = plugin();
        // With no plugin the callback is never invoked, so the caller must not wait on it.
        if (plugin != null) {
            plugin.showOpenScreen(adView, callback);
        }
    }

    // 欢迎页自媒体只展示一个
    public static boolean isMediaWelcomReOnlyOne() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaWelcomReOnlyOne();
    }
}
