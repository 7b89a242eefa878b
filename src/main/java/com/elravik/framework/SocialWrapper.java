package com.elravik.framework;

import org.cocos2dx.lib.Cocos2dxEngine;

/**
 * Hands the results of the social plugins to the game: posted to the main thread, then to the native
 * side, which the engine holds.
 */
public class SocialWrapper {
    public static void onSocialResult(ExtraListener plugin, int code, String message) {
        PluginWrapper.runOnMainThread(new SocialResultRunnable(plugin, code, message));
    }

    /**
     * Same as onSocialResult. Both post to the main thread.
     */
    public static void notifyActionResult(ExtraListener plugin, int code, String message) {
        onSocialResult(plugin, code, message);
    }

    /**
     * Every social result reaches the engine under this one name, and the plugin key tells the
     * plugins apart.
     */
    static void nativeOnSocialResult(String pluginKey, int code, String message) {
        Cocos2dxEngine.onPluginResult("SocialWrapper.nativeOnSocialResult", pluginKey, code, message);
    }
}
