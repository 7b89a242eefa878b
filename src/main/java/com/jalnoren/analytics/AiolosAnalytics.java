package com.jalnoren.analytics;

import com.jalnoren.aiolos.Aiolos;

/**
 * Aiolos统计的应用侧外观
 */
public class AiolosAnalytics {
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    /**
     * 记录事件：事件id，可带子标签与构造参数
     */
    public void recordEvent(String eventId, String... args) {
        Aiolos.getInstance().recordEvent(eventId, args);
    }

    /**
     * 记录带参数的事件：每个键值一条
     */
    public void startTrack(String eventId, java.util.Map<String, String> params) {
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            recordEvent(eventId, entry.getKey(), entry.getValue());
        }
    }

    public void startTrack(String eventId, String tag, java.util.Map<String, String> params) {
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            recordEvent(eventId, tag, entry.getKey(), entry.getValue());
        }
    }

    /**
     * 给后续事件打标签（如A/B分组）
     */
    public void setTag(String key, String value) {
        recordEvent("set_tag", key, value);
    }
}
