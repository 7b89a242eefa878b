package com.elravik.framework;

import org.cocos2dx.lib.Cocos2dxEngine;

/**
 * Hands the results of the share plugins to the game: posted to the main thread, then to the native
 * side, which the engine holds.
 */
public class ShareWrapper {
    public static void onShareResult(DataListener plugin, int code, String message) {
        // Posted to the main thread. The engine then receives it under
        // "ShareWrapper.nativeOnShareResult" with the plugin key.
        PluginWrapper.runOnMainThread(new ShareActionRunnable(plugin, code, message));
    }

    static void nativeOnShareResult(String pluginKey, int code, String message) {
        Cocos2dxEngine.onPluginResult("ShareWrapper.nativeOnShareResult", pluginKey, code, message);
    }
}
