package com.elravik.framework;

import android.content.Context;

import net.http.client.HttpClient;
import net.http.client.ResponseListener;

import org.cocos2dx.lib.Cocos2dxEngine;

import java.util.Hashtable;

/**
 * Hands the results of the user (account) plugins to the game: posted to the main thread, then to
 * the native side, which the engine holds. Also verifies a session with the SDK's server.
 */
public class UserWrapper {
    public static void notifyActionResult(SessionListener plugin, int code, String message) {
        PluginWrapper.runOnMainThread(new ActionResultCallback(plugin, code, message));
    }

    /**
     * Same as notifyActionResult.
     */
    public static void notifyCallback(SessionListener plugin, int code, String message) {
        notifyActionResult(plugin, code, message);
    }

    /** Posts the session (channel, session_id, user_id, uapi_key, uapi_secret) to server_url's user/verify. */
    public static void verifyLogin(Context context, Hashtable<String, String> info, ResponseListener listener) {
        // Copied so that removing server_url leaves the caller's table intact.
        Hashtable<String, String> params = new Hashtable<>(info);
        // server_url becomes part of the URL, not a parameter. It must be present and end in '/'.
        String serverUrl = params.remove("server_url");
        HttpClient.post(serverUrl + "user/verify", params, listener);
    }

    static void nativeOnActionResult(String pluginKey, int code, String message) {
        Cocos2dxEngine.onPluginResult("UserWrapper.nativeOnActionResult", pluginKey, code, message);
    }
}
