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
     * 推送token：按推送渠道（如"fcm"）交给Aiolos记录
     */
    public void setTofKey(String key, String value) {
        Aiolos.getInstance().recordEvent(key, value);
    }
}
