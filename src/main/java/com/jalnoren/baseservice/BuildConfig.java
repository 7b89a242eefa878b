package com.jalnoren.baseservice;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalnoren.baseservice";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9420000;
    public static final String VERSION_NAME = "9.42.00.00";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.jalnoren.baseservice";
}
