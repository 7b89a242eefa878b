package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IGoogleDownloadSound;

/**
 * 插件"GoogleDownloadSound"；不在本程序中时不显示加载页
 */
public class GoogleDownloadSoundPao extends BasePao {

    private static IGoogleDownloadSound plugin() {
        return (IGoogleDownloadSound) getPlugin("GoogleDownloadSound");
    }

    // 是否要显示声音下载加载页
    public static boolean isShowLoadingView() {
        IGoogleDownloadSound plugin = plugin();
        return plugin != null && plugin.isShowLoadingView();
    }

    public static void showLoadingView() {
        IGoogleDownloadSound plugin = plugin();
        if (plugin != null) {
            plugin.showLoadingView();
        }
    }
}
