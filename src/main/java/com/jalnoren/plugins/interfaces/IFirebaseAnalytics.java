package com.jalnoren.plugins.interfaces;

/**
 * 插件"FirebaseAnalytics"：Firebase统计
 */
public interface IFirebaseAnalytics {
    /**
     * FirebaseAnalytisPao drops all three overloads when the plugin is absent.
     */
    void sendEvent(String eventId);

    void sendEvent(String eventId, String value);

    void sendEvent(String eventId, String key, String value);
}
