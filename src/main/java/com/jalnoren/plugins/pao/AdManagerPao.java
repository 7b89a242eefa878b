package com.jalnoren.plugins.pao;

import android.app.Activity;

import com.jalnoren.plugins.interfaces.IAdManager;

/**
 * 插件"AdManager"
 */
public class AdManagerPao extends BasePao {

    /** 在activity上添加Banner */
    public static void addBanner(Activity activity) {
        IAdManager plugin = (IAdManager) getPlugin("AdManager");
        if (plugin != null) {
            plugin.addBanner(activity);
        }
    }

    /** 移除activity上的Banner */
    public static void removeBanner(Activity activity) {
        IAdManager plugin = (IAdManager) getPlugin("AdManager");
        if (plugin != null) {
            plugin.removeBanner(activity);
        }
    }
}
