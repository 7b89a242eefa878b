/*
 * Stand-in for the cocos2d-x engine's native side (libcocos2dlua), which cannot load on this host.
 * It keeps what the app hands to the engine (notifications, user defaults, Lua calls) so that the
 * start class and the tests can show it. No game runs here.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Cocos2dxEngine {
    private static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> userDefaults = Collections.synchronizedMap(new HashMap<>());

    private Cocos2dxEngine() {
    }

    /** Everything the engine received, in order, as "kind:text". */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public static void clear() {
        received.clear();
        userDefaults.clear();
    }

    static void receive(String kind, String text) {
        received.add(kind + ":" + text);
    }

    public static void postNotification(String name) {
        receive("notification", name);
    }

    public static void setUserDefault(String key, String value) {
        userDefaults.put(key, value);
        receive("userDefault", key + "=" + value);
    }

    public static String getUserDefault(String key) {
        return userDefaults.get(key);
    }

    /** A plugin-wrapper result (the native side of the framework's XxxWrapper.nativeOn* calls). */
    public static void onPluginResult(String call, String pluginKey, int code, String message) {
        receive("plugin", call + "(" + pluginKey + "," + code + "," + message + ")");
    }
}
