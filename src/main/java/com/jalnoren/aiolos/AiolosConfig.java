package com.jalnoren.aiolos;

/**
 * Aiolos的运行配置
 */
public class AiolosConfig {
    public static String packageName = "";
    public static String appVersion = "";
    public static String userId = "";
}
