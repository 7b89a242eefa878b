package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.ITopon;

/**
 * 插件"Topon"：TopOn激励视频（国内）；不在本程序中时没有广告
 */
public class ToponPao extends BasePao {

    /**
     * Looks up "Topon" on every call. It is null when the plugin is absent.
     */
    private static ITopon plugin() {
        return (ITopon) getPlugin("Topon");
    }

    /**
     * Without the plugin nothing is preloaded.
     */
    public static void rewardedVideoPreload() {
        ITopon plugin = plugin();
        if (plugin != null) {
            plugin.rewardedVideoPreload();
        }
    }

    public static boolean isRvLoaded() {
        ITopon plugin = plugin();
        if (plugin != null) {
            return plugin.isRvLoaded();
        }
        // Without the plugin no video counts as loaded.
        return false;
    }

    public static void showRv(boolean isOpenNetworkValidation, boolean isOpenTrafficValidation) {
        ITopon plugin = plugin();
        if (plugin != null) {
            // Both validation flags are forwarded unchanged. Without the plugin no video is shown.
            plugin.showRv(isOpenNetworkValidation, isOpenTrafficValidation);
        }
    }

    public static void stopRewardedVideoSound() {
        ITopon plugin = plugin();
        if (plugin != null) {
            plugin.stopRewardedVideoSound();
        }
    }
}
