package com.elravik.framework;

import org.cocos2dx.lib.Cocos2dxEngine;

/**
 * Hands the results of the pay (IAP) plugins to the game: posted to the main thread, then to the
 * native side, which the engine holds.
 */
public class IAPWrapper {
    /**
     * AgentManager passes itself as plugin. Posted so the game sees the result on the main thread.
     */
    public static void onPayResult(UserListener plugin, int code, String message) {
        PluginWrapper.runOnMainThread(new PayResultCallback(plugin, code, message));
    }

    static void nativeOnPayResult(String pluginKey, int code, String message) {
        Cocos2dxEngine.onPluginResult("IAPWrapper.nativeOnPayResult", pluginKey, code, message);
    }
}
