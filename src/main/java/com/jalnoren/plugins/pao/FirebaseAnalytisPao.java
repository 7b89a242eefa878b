package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IFirebaseAnalytics;

/**
 * 插件"FirebaseAnalytics"；不在本程序中时不发送
 */
public class FirebaseAnalytisPao extends BasePao {

    /**
     * Looked up on every call. All three overloads drop the event when the plugin is absent, and
     * nothing is kept for later.
     */
    private static IFirebaseAnalytics plugin() {
        return (IFirebaseAnalytics) getPlugin("FirebaseAnalytics");
    }

    public static void sendEvent(String eventId) {
        IFirebaseAnalytics plugin = plugin();
        if (plugin != null) {
            plugin.sendEvent(eventId);
        }
    }

    public static void sendEvent(String eventId, String value) {
        IFirebaseAnalytics plugin = plugin();
        if (plugin != null) {
            plugin.sendEvent(eventId, value);
        }
    }

    public static void sendEvent(String eventId, String key, String value) {
        IFirebaseAnalytics plugin = plugin();
        if (plugin != null) {
            plugin.sendEvent(eventId, key, value);
        }
    }
}
