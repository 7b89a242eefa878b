package com.jalnoren;

/**
 * 应用配置信息
 */
public final class AppConfig {

    /**
     * Version name and versionCode (declared below) are separate constants and are updated by
     * hand, together.
     */
    public static final String versionName = "9.42.00.00";
    public static final boolean debugEnabled = false;

    @Deprecated
    public static final String legacyPackageName = "com.jalnoren";
    
    public static final String packageName = "com.jalnoren";
    public static final String buildType = "release";
    public static final String channelName = "";
    public static final int versionCode = 9420000;
}
