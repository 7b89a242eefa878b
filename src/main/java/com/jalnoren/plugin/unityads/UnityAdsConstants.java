package com.jalnoren.plugin.unityads;

/**
 * UnityAdsConstants 常量
 *
 */
public final class UnityAdsConstants {

    public static final String VERSION = "9.42.00.00";
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.jalnoren.plugin.unityads";
    public static final String PACKAGE_NAME = "com.jalnoren.plugin.unityads";
    public static final String BUILD_TYPE = "release";
    public static final String EMPTY = "";
    public static final int VERSION_CODE = 9420000;

}
