package com.elravik.framework;

import org.cocos2dx.lib.Cocos2dxEngine;

/**
 * Hands the results of the push plugins to the game: posted to the main thread, then to the native
 * side, which the engine holds.
 */
public class PushWrapper {
    /**
     * Posted to the main thread. The engine then receives it under
     * "PushWrapper.nativeOnActionResult" with the plugin key.
     */
    public static void onActionResult(ListDataListener plugin, int code, String message) {
        PluginWrapper.runOnMainThread(new PushActionRunnable(plugin, code, message));
    }

    static void nativeOnActionResult(String pluginKey, int code, String message) {
        Cocos2dxEngine.onPluginResult("PushWrapper.nativeOnActionResult", pluginKey, code, message);
    }
}
