package com.jalnoren.plugins.pao;

import android.app.Activity;

import com.jalnoren.plugins.interfaces.IAdManager;

/**
 * 插件"AdManager"：广告管理；不在本程序中时广告关闭
 */
public class AdManagerPao extends BasePao {

    private static IAdManager plugin() {
        return (IAdManager) getPlugin("AdManager");
    }

    public static boolean isInspireOpen() {
        IAdManager plugin = plugin();
        if (plugin != null) {
            return plugin.isInspireOpen();
        }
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
}
