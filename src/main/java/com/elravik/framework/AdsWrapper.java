package com.elravik.framework;

import org.cocos2dx.lib.Cocos2dxEngine;

/**
 * Hands the results of the ads plugins to the game: posted to the main thread, then to the native
 * side, which the engine holds.
 */
public class AdsWrapper {
    /**
     * Posting keeps the game's result handling on the main thread, whichever thread the plugin
     * reports from.
     */
    public static void onAdsResult(AdsListener plugin, int code, String message) {
        PluginWrapper.runOnMainThread(new AdsResultRunnable(plugin, code, message));
    }

    public static void onPlayerGetPoints(AdsListener plugin, int points) {
        PluginWrapper.runOnMainThread(new PlayerPointsRunnable(plugin, points));
    }

    /**
     * The first string is the name the engine dispatches on. Points travel in the code slot, with
     * no message.
     */
    static void nativeOnPlayerGetPoints(String pluginKey, int points) {
        Cocos2dxEngine.onPluginResult("AdsWrapper.nativeOnPlayerGetPoints", pluginKey, points, null);
    }

    static void nativeOnAdsResult(String pluginKey, int code, String message) {
        Cocos2dxEngine.onPluginResult("AdsWrapper.nativeOnAdsResult", pluginKey, code, message);
    }
}
