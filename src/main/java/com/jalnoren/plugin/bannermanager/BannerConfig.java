/*
 * Build-time constants for the banner plugin; as static final literals they are compile-time
 * constants, copied into any class that reads them.
 */
package com.jalnoren.plugin.bannermanager;

/**
 * banner插件配置类
 *
 */
public final class BannerConfig {

    /**
     * 是否是调试模式
     */
    public static final boolean debug = false;
    @Deprecated
    public static final String legacyPackageName = "com.jalnoren.plugin.bannermanager";
    public static final String packageName = "com.jalnoren.plugin.bannermanager";
    public static final String buildType = "release";
    /**
     * 版本号
     */
    public static final String versionName = "9.42.00.00";
    public static final int versionCode = 9420000;
    public static final String channel = "";
}
