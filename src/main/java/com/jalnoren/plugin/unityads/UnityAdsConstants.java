package com.jalnoren.plugin.unityads;

/**
 * UnityAdsConstants 常量
 *
 */
public final class UnityAdsConstants {

    public static final String VERSION_NAME = "9.42.00.00";
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.jalnoren.plugin.unityads";
    public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.plugin.unityads";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9420000;

}
