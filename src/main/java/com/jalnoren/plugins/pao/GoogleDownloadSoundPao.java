package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IGoogleDownloadSound;

/**
 * 插件"GoogleDownloadSound"：下载的声音包；不在本程序中时没有声音目录
 */
public class GoogleDownloadSoundPao extends BasePao {

    /**
     * Looks up "GoogleDownloadSound" on every call. It is null when the plugin is absent.
     */
    private static IGoogleDownloadSound plugin() {
        return (IGoogleDownloadSound) getPlugin("GoogleDownloadSound");
    }

    public static String gameGetSoundPath() {
        IGoogleDownloadSound plugin = plugin();
        if (plugin != null) {
            return plugin.gameGetSoundPath();
        }
        // An empty path stands for no sound directory, so callers never receive null.
        return "";
    }

    // 是否要显示声音下载加载页
    public static boolean isShowLoadingView() {
        IGoogleDownloadSound plugin = plugin();
        // False without the plugin, so the sound loading page is never shown.
        return plugin != null && plugin.isShowLoadingView();
    }

    public static void showLoadingView() {
        IGoogleDownloadSound plugin = plugin();
        if (plugin != null) {
            plugin.showLoadingView();
        }
    }
}
