package com.jalnoren.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的全局值（不持久化）
 */
public class AppGlobal {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    public static void set(String key, Object value) {
        // ConcurrentHashMap rejects null values, so null removes the key instead.
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    /**
     * A null string also removes the key.
     */
    public static void setString(String key, String value) {
        set(key, value);
    }
}
